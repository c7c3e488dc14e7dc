package app.callbacks;

import com.zensanix.RegistroActivityFragment;

import base.ClientesSingleListener;

/**
 * Routes listener requests to RegistroActivityFragment.
 */
public final class RegistroActivityPermissionListener implements ClientesSingleListener {
    public final RegistroActivityFragment fragment;

    @Override
    public final void onPermissionGranted() {
        int message = RegistroActivityFragment.defaultPermissionCode; 
        RegistroActivityFragment f = this.fragment;
        
        androidx.activity.result.PickVisualMediaRequest request = new androidx.activity.result.PickVisualMediaRequest();
        request.a = androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.c_3.a;
        // The camera launcher starts directly, with no chooser between camera and gallery, unlike
        // the profile screen.
        f.galleryLauncher.launch(request);
        
    }

    @Override
    public final void onPermissionDenied() {
        int message = RegistroActivityFragment.defaultPermissionCode; 
        RegistroActivityFragment registroActivityFragment = this.fragment;
        
        registroActivityFragment.showPermissionDialog();
        
    }

    @Override
    public final void onPermissionPermanentlyDenied() {
        fragment.openAppSettings(fragment.context);
    }

    public RegistroActivityPermissionListener(RegistroActivityFragment registroActivityFragment) {
        this.fragment = registroActivityFragment;
    }
}
