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
    public final void done(ParseUser o, ParseException o2) {
        ParseUser parseU = (ParseUser) o;
        ParseException e = (ParseException) o2;
        int defaultFlag = LoginFragment.DEFAULT_FLAG;
        LoginFragment frag = fragment;
        // A non-null user means login succeeded, and the session is checked next. On failure e is
        // expected non-null; progress is hidden before its message is shown.
        if (parseU != null) {
            frag.getClass();
            ParseSession.getCurrentSessionInBackground(new SessionCheckCallback(frag,parseU));
        } else {
            frag.showProgress(false);
            frag.showError(e.getMessage());
        }
    }
}
