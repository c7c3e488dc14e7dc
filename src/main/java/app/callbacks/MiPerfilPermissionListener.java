package app.callbacks;

import com.zensanix.MiPerfilFragment;

import base.ClientesSingleListener;

/**
 * Same listener contract as RegistroActivityPermissionListener. Here, though, the image source request opens a
 * chooser dialog instead of launching the camera.
 */
public final class MiPerfilPermissionListener implements ClientesSingleListener {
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
        fragment.openAppSettings(fragment.context);
    }
    public MiPerfilPermissionListener(MiPerfilFragment fragment) {
        this.fragment = fragment;
    }
}
