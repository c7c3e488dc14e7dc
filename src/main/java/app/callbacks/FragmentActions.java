package app.callbacks;

import com.zensanix.RegistroActivityFragment;

import listeners.ClientesSingleListener;

/**
 * Routes listener requests to RegistroActivityFragment.
 */
public final class FragmentActions implements ClientesSingleListener {
    public final RegistroActivityFragment fragment;

    @Override
    public final void onImageSourceRequested() {
        int message = RegistroActivityFragment.defaultPermissionCode; 
        RegistroActivityFragment f = this.fragment;
        
        androidx.activity.result.i_2 request = new androidx.activity.result.i_2();
        request.a = d.c_2.c_3.a;
        // The camera launcher starts directly, with no chooser between camera and gallery, unlike
        // the profile screen.
        f.camaraLauncher.a(request);
        
    }

    @Override
    public final void onPermissionRequested() {
        int message = RegistroActivityFragment.defaultPermissionCode; 
        RegistroActivityFragment registroActivityFragment = this.fragment;
        
        registroActivityFragment.showPermissionDialog();
        
    }

    @Override
    public final void onCropRequested() {
        // Cropping uses the fragment's own `context` field.
        fragment.startCrop(fragment.context);
    }

    public FragmentActions(RegistroActivityFragment registroActivityFragment) {
        this.fragment = registroActivityFragment;
    }
}
