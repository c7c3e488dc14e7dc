/*
 * Finishes a sign-up. On success it creates the new user's companion records, subscribes to the
 * Asesor push channel, clears the loading state and navigates to the main drawer. A Locations row
 * is saved only when the fragment has a location, a Domicilios row is always saved, and the
 * installation is tagged with the user and city. The status objects are only pinned to the local
 * datastore. On failure the loading state is cleared and a toast shows the error message.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.navigation.Navigation;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseUser;
import com.parse.SignUpCallback;
import com.zensanix.MainActivity;
import com.zensanix.R;
import com.zensanix.RegisterFragment;

import java.util.Objects;

public final class RegisterSignUpCallback implements SignUpCallback {
    public final RegisterFragment fragment;
    public final ParseUser user;
    public final String ciudad;
    public final View view;

    public RegisterSignUpCallback(RegisterFragment fragment, ParseUser parseUser,
                                  String ciudad, View view){
        this.fragment = fragment;
        this.user =parseUser;
        this.ciudad = ciudad;
        this.view = view;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            if (Objects.nonNull(fragment.mUbicacion)) {
                ParseObject ubicacion = new ParseObject("Locations");
                ubicacion.put("usuarioPointer", user);
                ubicacion.put("location", fragment.mUbicacion);
                ubicacion.saveInBackground();
            }
            // The Domicilios row is always saved, even when domicilio is null.
            ParseGeoPoint domicilio = fragment.domicilio;
            ParseObject domicilioObject = new ParseObject("Domicilios");
            domicilioObject.put("user", user);
            domicilioObject.put("domicilio", domicilio);
            domicilioObject.saveInBackground();
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.put("user", user);
            installation.put("Ciudad", ciudad);
            // saveEventually queues the installation save to run once the server can be reached,
            // so the tag survives an offline sign-up.
            installation.saveEventually();
            // EstadoVisita, Almuerzo, Banco and Oficina each start with visitaAbierta false, and
            // Estado starts with activo true. All of them are pinned but not saved here.
            ParseObject estadoVisita = new ParseObject("EstadoVisita");
            estadoVisita.put("User", user);
            estadoVisita.put("visitaAbierta", false);
            estadoVisita.pinInBackground();
            ParseObject almuerzo = new ParseObject("Almuerzo");
            almuerzo.put("User", user);
            almuerzo.put("visitaAbierta", false);
            almuerzo.pinInBackground();
            ParseObject banco = new ParseObject("Banco");
            banco.put("User", user);
            banco.put("visitaAbierta", false);
            banco.pinInBackground();
            ParseObject oficina = new ParseObject("Oficina");
            oficina.put("User", user);
            oficina.put("visitaAbierta", false);
            oficina.pinInBackground();
            ParseObject estado = new ParseObject("Estado");
            estado.put("User", user);
            estado.put("activo", true);
            estado.pinInBackground();
            // Unlike the objects above, this one has no User field.
            ParseObject pushHome = new ParseObject("pushHomeEnviado");
            pushHome.put("enviado", false);
            pushHome.pinInBackground();
            ParsePush.subscribeInBackground("Asesor");
            fragment.setLoading(false);
            // Navigation happens before the activity is closed. view's context must be
            // MainActivity, otherwise the cast on the next line throws ClassCastException.
            Navigation.findNavController(view).navigate(R.id.action_registerFragment_to_mainActivityDrawer, null, null);
            ((MainActivity)view.getContext()).finish();
        } else {
            CharSequence text = "No Registrado: " + e.getMessage();
            fragment.setLoading(false);
            // requireContext throws IllegalStateException if the fragment is already detached when
            // the failure arrives.
            Toast.makeText(fragment.requireContext().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
