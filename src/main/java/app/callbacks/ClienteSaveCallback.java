/*
 * Finishes saving an edited client: once the Parse save reports no error, the text typed into the
 * edit dialog's four fields is copied onto the client screen's views, a saved message is shown,
 * the route customer list is reloaded and the dialog is closed.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.ClientesSingle;
import com.zensanix.R;
import planning.RouteCustomersViewModel;

/**
 * The dialog's fields are read only inside done, so the values copied to the screen are whatever
 * the fields hold when the background save returns.
 */
public final class ClienteSaveCallback implements SaveCallback {
    public final ClientesSingle clientesSingle;
    public final EditText nombre;
    public final EditText direccion;
    public final EditText telefono;
    public final EditText contacto;
    public final DialogInterface dialog;

    public ClienteSaveCallback(ClientesSingle clientesSingle, EditText nombre, EditText direccion, EditText telefono, EditText contacto, DialogInterface dialog) {
        this.clientesSingle = clientesSingle;
        this.nombre = nombre;
        this.direccion = direccion;
        this.telefono = telefono;
        this.contacto = contacto;
        this.dialog = dialog;
    }

    @Override
    public final void done(ParseException parseException) {
        if (parseException == null) {
            this.clientesSingle.nombreView.setText(this.nombre.getText().toString());
            this.clientesSingle.addressView.setText(this.direccion.getText().toString());
            this.clientesSingle.phoneView.setText(this.telefono.getText().toString());
            this.clientesSingle.contactView.setText(this.contacto.getText().toString());
            AppUtils.showMessage(this.clientesSingle.getApplicationContext(), this.clientesSingle.getString(R.string.guardado));
            // ViewModelProvider with the activity as owner returns the ViewModel already kept for
            // that activity if one exists, so the reload runs on that shared instance.
            new ViewModelProvider(this.clientesSingle).get(RouteCustomersViewModel.class).loadCustomers();
            this.dialog.cancel();
            return;
        }
        // On a save error the message says so and the dialog stays open with the typed values.
        AppUtils.showMessage(clientesSingle, clientesSingle.getString(R.string.algo_salio_mal));
    }
}
