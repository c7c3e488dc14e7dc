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
        int requestCode = RegisterFragment.INITIAL_STATE;
        this.fragment.showImageSourceDialog();
    }

    @Override
    public final void onPermissionDenied() {
        int requestCode = RegisterFragment.INITIAL_STATE;
        this.fragment.showPermissionDialog();
    }

    @Override
    public final void onPermissionPermanentlyDenied() {
        RegisterFragment fragment = this.fragment;
        fragment.openAppSettings(fragment.mContext);
    }
}
