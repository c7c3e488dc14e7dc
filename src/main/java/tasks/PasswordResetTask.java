/*
 * run only starts the request and returns at once; the server's answer, or its failure, arrives
 * later in ResultCallback type 0 with the fragment and its mContext. The email is fixed when the
 * task is built.
 */
package tasks;

import com.parse.ParseUser;
import com.zensanix.ForgotPassFragment;

import app.callbacks.ResultCallback;

/**
 * ForgotPassFragment's delayed password reset (kind 1, the only one used): asks the server to
 * mail a reset link to the address typed; ResultCallback type 0 reports the outcome.
 */
public final class PasswordResetTask implements Runnable {
    final ForgotPassFragment fragment;
    final String email;

    public PasswordResetTask(ForgotPassFragment fragment, int kind, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public void run() {
        ParseUser.requestPasswordResetInBackground(email, new ResultCallback(fragment, fragment.mContext, 0));
    }
}
