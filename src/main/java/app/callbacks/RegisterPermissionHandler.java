/*
 * Handles location permission outcomes for the register fragment: granted starts location updates,
 * denied shows an explanation dialog, and a permanent denial opens the app settings.
 */
package app.callbacks;

import android.app.AlertDialog;
import base.PermissionListener;
import com.zensanix.R;
import com.zensanix.RegisterFragment;

public final class RegisterPermissionHandler implements PermissionListener {
    public final RegisterFragment fragment;

    public RegisterPermissionHandler(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionGranted() {
        fragment.startLocationUpdates();
    }

    @Override
    public final void onPermissionDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mContext);
        builder.setTitle(fragment.getString(R.string.permisiTitleLoc));
        builder.setMessage(fragment.getString(R.string.permission_write_storage_loc));
        // The dialog has only a negative button, so DialogProceedListener kind 2 handles the one
        // way out.
        builder.setNegativeButton(fragment.getString(R.string.please_grant_permissions), new DialogProceedListener(2, fragment));
        builder.create().show();
    }

    @Override
    public final void onPermissionPermanentlyDenied() {
        // The fragment's mContext is what openAppSettings receives, as in
        // RegisterPermissionCallback.
        fragment.openAppSettings(fragment.mContext);
    }
}
