/*
 * Builds a ParseUser from the registration fields and starts signing it up in the background. The
 * result goes to RegisterSignUpCallback, which gets the same fragment, user, city and view. The
 * email is used as both username and email.
 */
package app.callbacks;

import android.view.View;

import com.parse.ParseUser;
import com.zensanix.RegisterFragment;

import java.util.List;

public final class RegisterUserTask implements Runnable {

    public final RegisterFragment fragment;
    public final String name;
    public final String email;
    public final String password;
    public final String telefono;
    public final String cedula;
    public final String domicilio;
    public final View view;
    public final List ciudades;

    /**
     * The parameter order differs from the field order: ciudades comes third, and password comes
     * just before view.
     */
    public RegisterUserTask(RegisterFragment fragment, String name, String email, List ciudades,
                            String telefono, String cedula, String domicilio, String password, View view) {
        this.fragment = fragment;
        this.name = name;
        this.email = email;
        this.ciudades = ciudades;
        this.telefono = telefono;
        this.cedula = cedula;
        this.domicilio = domicilio;
        this.password = password;
        this.view = view;
    }

    @Override
    public void run() {
        // Only the first city is used. An empty list throws IndexOutOfBoundsException before any
        // user is built.
        String ciudad = (String) ciudades.get(0);
        ParseUser parseUser = new ParseUser();
        parseUser.setUsername(email);
        parseUser.setPassword(password);
        parseUser.setEmail(email);
        parseUser.put("nombre", name);
        // fragment.imageFile is read when run executes, not when the task is built, so it picks up
        // any image chosen in between.
        parseUser.put("foto", fragment.imageFile);
        parseUser.put("telefono", telefono);
        parseUser.put("Estado", "ACTIVO");
        parseUser.put("Cedula", cedula);
        parseUser.put("Ciudad", ciudad);
        parseUser.put("domicilio", domicilio);
        parseUser.signUpInBackground(new RegisterSignUpCallback(fragment, parseUser, ciudad, view));
    }
}
