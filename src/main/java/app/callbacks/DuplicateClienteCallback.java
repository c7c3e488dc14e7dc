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
 * Result of the duplicate-client lookup. With no match the client is saved at once. With a match
 * the user chooses to save anyway, review the existing client, or cancel.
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

    public DuplicateClienteCallback(RegistroClientesFragment registroClientesFragment, Context context, String str, String str2, String str3, String str4, ParseGeoPoint parseGeoPoint, View view) {
        this.fragment = registroClientesFragment;
        this.context = context;
        this.nombreCliente = str;
        this.direccion = str2;
        this.telefono = str3;
        this.contacto = str4;
        this.ubicacion = parseGeoPoint;
        this.view = view;
    }

    @Override
    public final void done(ParseObject obj, ParseException th) {
        final ParseObject parseObject = (ParseObject) obj;
        final ParseException parseException = (ParseException) th;
        final RegistroClientesFragment registroClientesFragment = this.fragment;
        final Context context = this.context;
        final String str = this.nombreCliente;
        final String str2 = this.direccion;
        final String str3 = this.telefono;
        final String str4 = this.contacto;
        final ParseGeoPoint parseGeoPoint = this.ubicacion;
        final View view = this.view;
        final int i = RegistroClientesFragment.INITIAL_STATE;
        // A null result saves directly without looking at parseException, so a failed lookup is
        // treated the same as no duplicate.
        if (parseObject == null) {
            registroClientesFragment.saveCliente(context, str, str2, str3, str4, parseGeoPoint, view);
        } else {
            // The progress indicator is hidden before the dialog so the screen does not stay busy
            // while the user decides.
            registroClientesFragment.setProgressVisible(Boolean.FALSE);
            Log.d("RegistroClientesFragmen", "notificarClienteDuplicado() called with: cliente = [" + parseObject + "], context = [" + context + "], nombreCliente = [" + str + "], direccion = [" + str2 + "], telefono = [" + str3 + "], contacto = [" + str4 + "], mUbicacion = [" + parseGeoPoint + "], view = [" + view + "]");
            final AlertDialog.Builder builder = new AlertDialog.Builder(registroClientesFragment.context);
            builder.setTitle(registroClientesFragment.getString(R.string.cliente_dup));
            builder.setIcon(R.drawable.ic_oops);
            // The existing client's Nombre sits between two strings, with a space only before it.
            builder.setMessage(registroClientesFragment.getString(R.string.coincid_cliente_message) + " " + parseObject.getString("Nombre") + registroClientesFragment.getString(R.string.que_desea_hacer));
            // The save-anyway button receives the same values, so the save matches the one the
            // lookup would have done.
            builder.setPositiveButton(registroClientesFragment.getString(R.string.registralo), new SaveClientDialogListener(registroClientesFragment, context, str, str2, str3, str4, parseGeoPoint, view));
            // The review button gets the existing client with DialogActionListener kind 3.
            builder.setNegativeButton(registroClientesFragment.getString(R.string.revisar), new DialogActionListener(context, 3, parseObject));
            builder.setNeutralButton(registroClientesFragment.getString(R.string.cancelar), new app.callbacks.DismissClickListener(1));
            builder.create().show();
        }
    }
}
