/*
 * Carries the values of a client form into a dialog button. On click it closes the dialog and
 * passes the stored name, address, phone, contact, location and view to the fragment's
 * saveCliente, all captured when the listener was built.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.parse.ParseGeoPoint;
import com.zensanix.RegistroClientesFragment;

public final class SaveClientDialogListener implements DialogInterface.OnClickListener {

    public final RegistroClientesFragment fragment;

    public final Context context;

    public final String clientName;

    public final String address;

    public final String phone;

    public final String contact;

    public final ParseGeoPoint location;

    public final View view;

    public SaveClientDialogListener(RegistroClientesFragment fragment, Context context, String clientName,
        String address, String phone, String contact, ParseGeoPoint location, View view) {
        this.fragment = fragment;
        this.context = context;
        this.clientName = clientName;
        this.address = address;
        this.phone = phone;
        this.contact = contact;
        this.location = location;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before saveCliente runs, so it is already closed by the time
        // saveCliente starts.
        dialog.cancel();
        fragment.saveCliente(context, clientName, address, phone, contact,
            location, view);
    }
}
