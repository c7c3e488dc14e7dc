/*
 * Routes permission outcomes for the register fragment: granted opens the image source dialog,
 * denied explains the need, and a permanent denial opens app settings using the fragment's
 * mContext.
 */
package app.callbacks;

import base.PermissionListener;
import com.zensanix.RegisterFragment;

public final class RegisterPermissionCallback implements PermissionListener {
    public final RegisterFragment fragment;

    public RegisterPermissionCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionGranted() {
        fragment.showImageSourceDialog();
    }

    @Override
    public final void onPermissionDenied() {
        fragment.showPermissionDialog();
    }

    @Override
    public final void onPermissionPermanentlyDenied() {
        fragment.openAppSettings(fragment.mContext);
    }
}
