/*
 * Maps permission outcomes for RegistroClientesFragment onto its image source dialog, its
 * permission explanation and the app settings screen.
 */
package app.callbacks;

import android.content.Context;
import base.PermissionListener;
import com.zensanix.RegistroClientesFragment;

/**
 * Forwards each action to the fragment. Only the secondary and tertiary actions pass the stored
 * context; the primary uses none.
 */
public  final class RegistroClientesPhotoPermissionListener implements PermissionListener {
    @Override public void onPermissionGranted(){
        this.fragment.showImageSourceDialog();
    }
    /**
     * super() only runs Object's constructor. The context stored here, not one taken from the
     * fragment, is what the denied and permanently denied handlers use.
     */
    public RegistroClientesPhotoPermissionListener(RegistroClientesFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }
    final RegistroClientesFragment fragment;
    final Context context;
    @Override public void onPermissionDenied(){
        this.fragment.showPermissionDialog(this.context);
    }
    @Override public void onPermissionPermanentlyDenied(){
        this.fragment.openAppSettings(this.context);
    }
}
