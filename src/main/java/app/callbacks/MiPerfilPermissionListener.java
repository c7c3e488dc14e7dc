/*
 * Maps the three permission outcomes onto MiPerfilFragment. Granted opens the image source choice,
 * denied explains the permission, and permanently denied sends the user to the app's settings.
 */
package app.callbacks;

import base.PermissionListener;
import com.zensanix.MiPerfilFragment;

/**
 * Same listener contract as RegistroActivityPermissionListener. Here, though, the image source request opens a
 * chooser dialog instead of launching the camera.
 */
public final class MiPerfilPermissionListener implements PermissionListener {
    public final MiPerfilFragment fragment;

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
        // Uses the fragment's own context field, so that field must already be set when this
        // outcome arrives.
        fragment.openAppSettings(fragment.context);
    }
    public MiPerfilPermissionListener(MiPerfilFragment fragment) {
        this.fragment = fragment;
    }
}
