/*
 * Maps the three outcomes of a permission request onto the client screen: granted opens the photo
 * options, denied shows the permission dialog again, and permanent denial opens the app settings.
 */
package app.callbacks;

import base.PermissionListener;
import com.zensanix.ClientesSingle;

public final class ClientesSingleCallback implements PermissionListener {
    public final ClientesSingle single;

    @Override
    public final void onPermissionPermanentlyDenied() {
        single.openAppSettings(single);
    }

    @Override
    public final void onPermissionDenied() {
        single.showPermissionDialog();
    }

    @Override
    public final void onPermissionGranted() {
        single.showPhotoOptions();
    }

    public ClientesSingleCallback(ClientesSingle single){
        this.single = single;
    }
}
