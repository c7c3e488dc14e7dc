/*
 * Handles clicks for three kinds of target, chosen by the int type given at construction. Type 0
 * checks an email and schedules a password reset on a ForgotPassFragment. Type 1 saves the first
 * chip value as the user's city on a MiPerfilFragment. Any other value hides the keyboard and
 * dismisses an AlertDialog. The target is stored as a View.OnCreateContextMenuListener and cast
 * inside onClick, so type and target must match or the cast throws ClassCastException.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.zensanix.ForgotPassFragment;
import com.zensanix.MiPerfilFragment;
import com.zensanix.R;
import tasks.PasswordResetTask;

public final class ClickHandler
    implements View.OnClickListener {

    public final int type;
    public final View.OnCreateContextMenuListener target;

    public ClickHandler(final View.OnCreateContextMenuListener target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (type) {
            case 0:
                final var frag = (ForgotPassFragment) target;
                final var email = frag.emailField.getText().toString().trim();
                // The trimmed text is checked in order: empty gives the required-field error, a
                // Patterns.EMAIL_ADDRESS match starts the reset, and anything else gives the
                // invalid-mail error.
                if (TextUtils.isEmpty(email))
                    frag.emailField.setError(frag.mContext.getString(R.string.campo_requerido));
                else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    frag.mProgressView.setVisibility(View.VISIBLE);
                    frag.recPassLayout.setVisibility(View.GONE);
                    // This replaces frag.mHandler. Anything posted on the previous handler is not
                    // removed here.
                    frag.mHandler = new Handler();
                    // PasswordResetTask runs 3000 ms later on the thread that created the handler,
                    // with the progress view shown and the form hidden in the meantime.
                    frag.mHandler.postDelayed(new PasswordResetTask(frag, 1, email), 3000);
                } else frag.emailField.setError(frag.mContext.getString(R.string.mail_ivalido));
                break;
            case 1:
                final var profileFrag = (MiPerfilFragment) target;
                // At least one chip value is required, because only the first one is saved as the
                // city. Without one only an error is set on the field.
                if (profileFrag.zonaInput.getChipValues().isEmpty()) {
                    profileFrag.zonaInput.setError(profileFrag.context.getString(R.string.campo_requerido));
                    break;
                }
                profileFrag.setEditMode(true);
                final var newCity = (String) profileFrag.zonaInput.getChipValues().get(0);
                final var context = profileFrag.context;
                final var user = profileFrag.currentUser;
                user.put("Ciudad", newCity);
                // The city string and the context are handed to SaveCityCallback, which receives
                // the outcome of the background save.
                user.saveInBackground(new SaveCityCallback(profileFrag, newCity, context));
                break;
            default:
                final var dialog = (AlertDialog) target;
                com.zensanix.AppUtils.hideKeyboard(view);
                dialog.dismiss();
                break;
        }
    }
}
