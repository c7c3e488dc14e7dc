/*
 * Handles a Parse login result. A returned user leads to a session lookup handled by
 * SessionCheckCallback. A null user stops the progress indicator and shows the exception's
 * message.
 */
package app.callbacks;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseSession;
import com.parse.ParseUser;
import com.zensanix.LoginFragment;

public final class LoginResultCallback implements LogInCallback {
    public final LoginFragment fragment;

    public LoginResultCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void done(ParseUser user, ParseException e) {
        if (user != null) {
            ParseSession.getCurrentSessionInBackground(new SessionCheckCallback(fragment,user));
        } else {
            fragment.showProgress(false);
            fragment.showError(e.getMessage());
        }
    }
}
