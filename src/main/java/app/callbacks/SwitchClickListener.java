/*
 * Serves several buttons with one click listener: the int type chooses a branch, and data holds
 * the object that branch acts on. The branches show a confirmation dialog for a loaded client,
 * open the client registration screen, validate the new-client form and query for a duplicate,
 * navigate from a success screen to the calendar, or forward a click to a StoryView's listener.
 * When the form passes its checks, DuplicateClienteCallback takes over the progress indicator from
 * here.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import androidx.navigation.NavOptions;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zensanix.AppUtils;
import com.zensanix.ClientesSingle;
import com.zensanix.ListaClientesFragment;
import com.zensanix.R;
import com.zensanix.RegistroClientesFragment;
import omari.hamza.storyview.StoryView;
import app.dravotix.ui.DialogCancelListener;

/**
 * Implementaciones del contrato onclick
 */
public final class SwitchClickListener implements View.OnClickListener {

    /**
     * Tipo de operación a ejecutar
     */
    public final int type;

    /**
     * Objetos a utilizar en la ejecución
     */
    public final Object data;

    /**
     * type picks the branch in onClick and fixes what data must be: 0 ClientesSingle, 1
     * ListaClientesFragment, 2 RegistroClientesFragment, 3 View, any other value StoryView. A
     * mismatch throws ClassCastException on click.
     */
    public SwitchClickListener(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                ClientesSingle activity = (ClientesSingle) data;
                ParseObject cliente = activity.cliente;
                // With no loaded client the click does nothing; otherwise the positive button
                // passes the client to DialogClickHandler and the negative one uses
                // DialogCancelListener.
                if (cliente != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.eliminar_cliente));
                    builder.setMessage(activity.getString(R.string.eliminar_cliene_msg));
                    builder.setPositiveButton(activity.getString(R.string.eliminar_cliente), new DialogClickHandler(activity, 0, cliente));
                    builder.setNegativeButton(activity.getString(R.string.cancelar), new DialogCancelListener(1));
                    builder.create().show();
                }
                break;
            case 1:
                ListaClientesFragment clientesFragment = (ListaClientesFragment) data;
                // No single-top launch, a pop of the back stack up to and including
                // navigation_graph_main, and -1 for each animation, meaning none is used.
                NavOptions navOptions = new NavOptions(false,
                        R.id.navigation_graph_main, true, -1, -1, -1, -1);
                // Navigation happens only when isAdded() returns true.
                if (clientesFragment.isAdded()) {
                    androidx.navigation.Navigation.findNavController(clientesFragment.requireActivity())
                            .navigate(R.id.registroClientesFragment, null, navOptions);
                }
                break;
            case 2:
                RegistroClientesFragment fragment = (RegistroClientesFragment) data;
                // Processing is switched on first and switched off again on every path that
                // reaches the break. Only the duplicate query returns early and leaves it on for
                // DuplicateClienteCallback.
                fragment.setProgressVisible(Boolean.TRUE);
                Context context = fragment.context;
                String nombreCliente = fragment.clientNameField.getText().toString();
                String direccion = fragment.addressField.getText().toString();
                String telefono = fragment.phoneField.getText().toString();
                String contacto = fragment.contactField.getText().toString();
                // Read from the fragment rather than from a form field; a null value leads to the
                // no-location alert below.
                ParseGeoPoint ubicacion = fragment.clientLocation;
                View rootView = fragment.rootView;
                Log.d("RegistroClientesFragmen",
                        "checkData() called with: context = [" + context + "], nombreCliente = [" + nombreCliente
                        + "], direccion = [" + direccion + "], telefono = [" + telefono + "], contacto = [" + contacto
                        + "], mUbicacion = [" + ubicacion + "], view = [" + rootView + "]");
                // Fields are tested for emptiness without trimming, in the order name, address,
                // phone, contact, and only the first empty one gets an error.
                if (TextUtils.isEmpty(nombreCliente)) {
                    fragment.clientNameField.setError(fragment.getString(R.string.campo_requerido));
                } else if (TextUtils.isEmpty(direccion)) {
                    fragment.addressField.setError(fragment.getString(R.string.campo_requerido));
                } else if (TextUtils.isEmpty(telefono)) {
                    fragment.phoneField.setError(fragment.getString(R.string.campo_requerido));
                } else if (TextUtils.isEmpty(contacto)) {
                    fragment.contactField.setError(fragment.getString(R.string.campo_requerido));
                } else if (ubicacion != null) {
                    String nombre = nombreCliente.trim();
                    Log.d("RegistroClientesFragmen",
                            "checkClienteDuplicado() called with: context = [" + context + "], nombreCliente = ["
                            + nombre + "], direccion = [" + direccion + "], telefono = [" + telefono
                            + "], contacto = [" + contacto + "], mUbicacion = [" + ubicacion + "], view = ["
                            + rootView + "]");
                    // Busca un cliente duplicado del mismo asesor en la base local
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
                    query.fromLocalDatastore();
                    ParseObject asesor = fragment.currentUser;
                    // Scoped to the current user: Zona must equal the user's Ciudad and Asesor the
                    // user's nombre.
                    query.whereEqualTo("Zona", asesor.getString("Ciudad"));
                    query.whereEqualTo("Asesor", asesor.getString("nombre"));
                    // whereContains is a substring match, so a stored name or phone that contains
                    // the typed text counts; the name used is the trimmed one.
                    query.whereContains("Nombre", nombre);
                    query.whereContains("Telefono", telefono);
                    // A radius of 10 radians is larger than π, the greatest distance between two
                    // points on a sphere, so this constraint covers every stored location.
                    query.whereWithinRadians("Ubicacion", ubicacion, 10.0);
                    // Along with the fragment, the callback receives every form value, the trimmed
                    // name and the root view.
                    query.getFirstInBackground(new DuplicateClienteCallback(fragment, context, nombre,
                            direccion, telefono, contacto, ubicacion, rootView));
                    // Returns before setProgressVisible(FALSE), so the callback finishes the flow.
                    return;
                } else {
                    AppUtils.showAlert(context, fragment.getString(R.string.sin_ubicacion_titulo),
                            fragment.getString(R.string.sin_ubicacion_mensaje));
                }
                fragment.setProgressVisible(Boolean.FALSE);
                break;
            case 3:
                // data must be a view inside a NavHost, since findNavController looks up the
                // controller through the view's hierarchy.
                View view = (View) data;
                androidx.navigation.Navigation.findNavController(view)
                        .navigate(R.id.action_dravotixSuccesFragment_to_calendarFragment, null, null);
                break;
            default:
                // Forwards the click to the StoryView's own title icon listener.
                StoryView owner = (StoryView) data;
                owner.storyClickListeners.onTitleIconClickListener();
        }
    }
}
