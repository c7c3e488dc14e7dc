/*
 * Maps the three permission outcomes for the client screen to its actions: granted shows the photo
 * options, denied shows its explanation dialog, and a permanent denial opens the app's system
 * settings.
 */
package app.callbacks;
import base.PermissionListener;
import com.zensanix.ClientesSingle;
import base.BaseActivity;

public final class ClientesPermissionCallback implements PermissionListener {
    public final ClientesSingle clientesSingle;

    public ClientesPermissionCallback(ClientesSingle clientesSingle) {
        this.clientesSingle = clientesSingle;
    }

    @Override
    public final void onPermissionGranted() {
        this.clientesSingle.showPhotoOptions();
    }

    @Override
    public final void onPermissionDenied() {
        this.clientesSingle.showPermissionDialog();
    }

    @Override
    public final void onPermissionPermanentlyDenied() {
        BaseActivity activity = this.clientesSingle;
        activity.openAppSettings(activity);
    }
}
