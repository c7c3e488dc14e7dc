/*
 * Maps permission outcomes for RegistroActivityFragment. Granted opens the system image picker,
 * denied explains the permission, and permanently denied opens the app's settings.
 */
package app.callbacks;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly;
import base.PermissionListener;
import com.zensanix.RegistroActivityFragment;

/**
 * Routes permission results to RegistroActivityFragment.
 */
public final class RegistroActivityPermissionListener implements PermissionListener {
    public final RegistroActivityFragment fragment;

    @Override
    public final void onPermissionGranted() {
        // ImageOnly limits the picker to images, so videos are never offered. The chosen item goes
        // to the callback registered with galleryLauncher.
        androidx.activity.result.PickVisualMediaRequest request = new androidx.activity.result.PickVisualMediaRequest();
        request.mediaType = ImageOnly.INSTANCE;
        // The camera launcher starts directly, with no chooser between camera and gallery, unlike
        // the profile screen.
        fragment.galleryLauncher.launch(request);
    }

    @Override
    public final void onPermissionDenied() {
        fragment.showPermissionDialog();
    }

    @Override
    public final void onPermissionPermanentlyDenied() {
        // Needs the fragment's context field to be set.
        fragment.openAppSettings(fragment.context);
    }

    public RegistroActivityPermissionListener(RegistroActivityFragment fragment) {
        this.fragment = fragment;
    }
}
