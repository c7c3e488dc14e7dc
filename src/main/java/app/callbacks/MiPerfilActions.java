package app.callbacks;

import com.zensanix.MiPerfilFragment;

import listeners.ClientesSingleListener;

/**
 * Same listener contract as FragmentActions. Here, though, the image source request opens a
 * chooser dialog instead of launching the camera.
 */
public final class MiPerfilActions implements ClientesSingleListener {
    public final MiPerfilFragment fragment;

    @Override
    public final void onImageSourceRequested() {
        int a = MiPerfilFragment.DEFAULT_CODE;
        fragment.showImageSourceDialog();
    }

    @Override
    public final void onPermissionRequested() {
        int a = MiPerfilFragment.DEFAULT_CODE;
        fragment.showPermissionDialog();
    }

    @Override
    public final void onCropRequested() {
        fragment.startCrop(fragment.context);
    }
    public MiPerfilActions(MiPerfilFragment miPerfilFragment) {
        this.fragment = miPerfilFragment;
    }
}
