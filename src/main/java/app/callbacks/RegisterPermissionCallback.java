package app.callbacks;

import com.zensanix.RegisterFragment;
import base.ClientesSingleListener;

/**
 * Routes permission outcomes for RegisterFragment. Granted opens the image source chooser, denied
 * shows the permission dialog again, and permanent denial opens the app settings screen.
 */
public final class RegisterPermissionCallback implements ClientesSingleListener {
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
