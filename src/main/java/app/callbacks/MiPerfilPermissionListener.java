package app.callbacks;

import com.zensanix.MiPerfilFragment;

import base.ClientesSingleListener;

/**
 * Same listener contract as FragmentActions. Here, though, the image source request opens a
 * chooser dialog instead of launching the camera.
 */
public final class MiPerfilPermissionListener implements ClientesSingleListener {
    public final MiPerfilFragment fragment;

    @Override
    public final void onPermissionGranted() {
        int a = MiPerfilFragment.DEFAULT_CODE;
        fragment.showImageSourceDialog();
    }

    @Override
    public final void onPermissionDenied() {
        int a = MiPerfilFragment.DEFAULT_CODE;
        fragment.showPermissionDialog();
    }

    @Override
    public final void onPermissionPermanentlyDenied() {
        fragment.openAppSettings(fragment.context);
    }
    public MiPerfilPermissionListener(MiPerfilFragment miPerfilFragment) {
        this.fragment = miPerfilFragment;
    }
}
