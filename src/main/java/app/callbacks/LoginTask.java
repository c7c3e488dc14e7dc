/*
 * Signs in with the credentials currently typed into a LoginFragment and passes the outcome to
 * LoginResultCallback.
 */
package app.callbacks;

import com.parse.ParseUser;
import com.zensanix.LoginFragment;

/**
 * The app's own merged lambda: kind 2, the only one used, is
 * LoginFragment's delayed sign-in. Registration stores the email trimmed and in lower case and
 * the password trimmed, so both are entered that way here.
 */
public final class LoginTask implements Runnable {
    final LoginFragment fragment;

    /**
     * kind is neither stored nor used. target must be a LoginFragment, or the cast throws here.
     */
    public LoginTask(int kind, Object target) {
        this.fragment = (LoginFragment) target;
    }

    @Override
    public void run() {
        // The fields are read when run executes, so a delayed post uses the text present at that
        // moment.
        String email = fragment.emailField.getText().toString().trim().toLowerCase();
        String password = fragment.passwordField.getText().toString().trim();
        ParseUser.logInInBackground(email, password, new LoginResultCallback(fragment));
    }
}
