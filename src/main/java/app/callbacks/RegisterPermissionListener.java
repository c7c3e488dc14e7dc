/*
 * Passes RegisterFragment's permission result to the fragment. A grant opens the image source
 * dialog, and both kinds of denial show the same permission dialog again, so a permanent denial is
 * not handled differently.
 */
package app.callbacks;

import base.PermissionListener;
import com.zensanix.RegisterFragment;

public final class RegisterPermissionListener implements PermissionListener {
    public final RegisterFragment fragment;

    public RegisterPermissionListener(RegisterFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        fragment.showImageSourceDialog();
    }

    @Override
    public void onPermissionDenied() {
        fragment.showPermissionDialog();
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        fragment.showPermissionDialog();
    }
}
