/*
 * Decides what happens after the lookup for a client matching a new registration. With no match
 * the client is saved at once through the fragment. With a match, the progress indicator is hidden
 * and a dialog names the existing client and offers to register anyway, review the existing record
 * or cancel. Only existing decides the branch; parseException is not read.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.zensanix.R;
import com.zensanix.RegistroClientesFragment;

/**
 * Carries every value of the pending registration, so either the direct save or the
 * register-anyway button can finish it without reading the form again.
 */
public final class DuplicateClienteCallback implements GetCallback<ParseObject> {
    public final RegistroClientesFragment fragment;
    public final Context context;
    public final String nombreCliente;
    public final String direccion;
    public final String telefono;
    public final String contacto;
    public final ParseGeoPoint ubicacion;
    public final View view;

    public DuplicateClienteCallback(RegistroClientesFragment fragment, Context context, String nombreCliente, String direccion, String telefono, String contacto, ParseGeoPoint ubicacion, View view) {
        this.fragment = fragment;
        this.context = context;
        this.nombreCliente = nombreCliente;
        this.direccion = direccion;
        this.telefono = telefono;
        this.contacto = contacto;
        this.ubicacion = ubicacion;
        this.view = view;
    }

    @Override
    public final void done(ParseObject existing, ParseException parseException) {
        if (existing == null) {
            fragment.saveCliente(context, nombreCliente, direccion, telefono, contacto, ubicacion, view);
        } else {
            fragment.setProgressVisible(Boolean.FALSE);
            Log.d("RegistroClientesFragmen", "notificarClienteDuplicado() called with: cliente = [" + existing + "], context = [" + context + "], nombreCliente = [" + nombreCliente + "], direccion = [" + direccion + "], telefono = [" + telefono + "], contacto = [" + contacto + "], mUbicacion = [" + ubicacion + "], view = [" + view + "]");
            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
            builder.setTitle(fragment.getString(R.string.cliente_dup));
            builder.setIcon(R.drawable.ic_oops);
            // The message joins the duplicate notice, a space, the existing client's Nombre and
            // the question text; no space is added before the question.
            builder.setMessage(fragment.getString(R.string.coincid_cliente_message) + " " + existing.getString("Nombre") + fragment.getString(R.string.que_desea_hacer));
            builder.setPositiveButton(fragment.getString(R.string.registralo), new SaveClientDialogListener(fragment, context, nombreCliente, direccion, telefono, contacto, ubicacion, view));
            // Review passes the matched ParseObject itself to DialogActionListener kind 3, while
            // register-anyway gets a SaveClientDialogListener holding the same values as the
            // direct save above.
            builder.setNegativeButton(fragment.getString(R.string.revisar), new DialogActionListener(context, 3, existing));
            builder.setNeutralButton(fragment.getString(R.string.cancelar), new app.callbacks.DismissClickListener(1));
            builder.create().show();
        }
    }
}
