/*
 * Positive-button listener shared by several screens, where mode picks the screen and its action.
 * Mode 0 asks ClientesSingle for camera and media permissions. Mode 1 assigns the selected client
 * to the current user and saves it, and mode 2 asks RegisterFragment for location permissions.
 * Mode 3 clears the client form, and any other mode deletes the visit shown in VisitasDetalle.
 * Every mode except 3 cancels the dialog before doing its work.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.Build;

import com.parse.ParseObject;
import com.parse.ParseUser;
import com.zensanix.ClientesSingle;
import com.zensanix.GeolocalizarClientes;
import com.zensanix.RegisterFragment;
import com.zensanix.RegistroClientesFragment;
import com.zensanix.VisitasDetalle;

import java.util.Objects;

/**
 * Mode decides the target's type. Passing a target of another class throws ClassCastException.
 */
public final class DialogProceedListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int mode;

    public DialogProceedListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0: {
                // Casts happen inside each case, so a wrong target fails only when the matching
                // button is tapped.
                ClientesSingle clientesSingle = (ClientesSingle) target;
                dialogInterface.cancel();
                // API 33 and above ask for READ_MEDIA_IMAGES in place of READ_EXTERNAL_STORAGE,
                // and each branch uses its own callback.
                if (Build.VERSION.SDK_INT >= 33) {
                    String[] permissions = { "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES" };
                    // The two branches pass different callback classes, so permission results on
                    // newer and older devices are handled by separate code.
                    clientesSingle.askPermissions(permissions, new ClientesPermissionCallback(clientesSingle));
                } else {
                    String[] permissions = { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE" };
                    clientesSingle.askPermissions(permissions, new ClientesSingleCallback(clientesSingle));
                }
                return;
            }
            case 1: {
                GeolocalizarClientes geolocalizarClientes = (GeolocalizarClientes) target;
                dialogInterface.cancel();
                // With no selected cliente, the dialog closes and nothing is saved.
                if (geolocalizarClientes.selectedCliente != null) {
                    ParseUser currentUser = ParseUser.getCurrentUser();
                    geolocalizarClientes.selectedCliente.put("Usuario", currentUser);
                    geolocalizarClientes.selectedCliente.put("Semaforo", "blanco");
                    geolocalizarClientes.selectedCliente.put("Estado_semaforo", "No Planificado");

                    ParseObject cliente = geolocalizarClientes.selectedCliente;
                    // requireNonNull throws if the user lacks Ciudad or nombre. The fields already
                    // put stay on the object but are never saved.
                    String ciudad = currentUser.getString("Ciudad");
                    Objects.requireNonNull(ciudad);
                    // Zona and Asesor are copied from the current user's Ciudad and nombre, so the
                    // client is filed under the user's city and name as they are at the moment of
                    // saving.
                    cliente.put("Zona", ciudad);

                    String nombre = currentUser.getString("nombre");
                    Objects.requireNonNull(nombre);
                    cliente.put("Asesor", nombre);

                    geolocalizarClientes.selectedCliente.put("CodigoRojo", false);
                    // All the fields go to the server in a single background save.
                    geolocalizarClientes.selectedCliente.saveInBackground(new GeolocalizarClientesCallback(geolocalizarClientes));
                    return;
                }
                return;
            }
            case 2: {
                RegisterFragment registerFragment = (RegisterFragment) target;
                dialogInterface.cancel();
                // Fine and coarse location are requested together, and RegisterPermissionHandler
                // receives the outcome.
                String[] permissions = { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
                registerFragment.askPermissions(permissions, new RegisterPermissionHandler(registerFragment));
                return;
            }
            case 3: {
                RegistroClientesFragment registroClientesFragment = (RegistroClientesFragment) target;
                // Clears the four form fields without calling cancel or dismiss.
                registroClientesFragment.clientNameField.setText("");
                registroClientesFragment.phoneField.setText("");
                registroClientesFragment.contactField.setText("");
                registroClientesFragment.addressField.setText("");
                return;
            }
            default: {
                // This cast is the fallback for every mode above 3, so any unknown mode is treated
                // as having a VisitasDetalle target.
                VisitasDetalle visitasDetalle = (VisitasDetalle) target;
                dialogInterface.cancel();
                ParseObject visita = visitasDetalle.visita;
                // Progress is shown before the delete starts. CallbackDispatcher mode 8 receives
                // the result.
                visitasDetalle.showProgress(Boolean.TRUE);
                // The delete runs in the background, so onClick returns with the progress still
                // showing.
                visita.deleteInBackground(new CallbackDispatcher(8, visitasDetalle));
                return;
            }
        }
    }
}
