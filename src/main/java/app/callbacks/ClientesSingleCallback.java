package app.callbacks;

import com.zensanix.ClientesSingle;
import permissions.ClientesSingleListener;

/**
 * Permission outcomes: blocked opens app settings, denied shows the explanation dialog again,
 * granted opens the image source choice.
 */
public final class ClientesSingleCallback implements ClientesSingleListener {
    public final ClientesSingle single;

    @Override
    public final void onBlocked() {
        ClientesSingle con = single;
        con.openAppSettings(con);
    }

    @Override
    public final void onDenied() {
        single.showPermissionDialog();
    }

    @Override
    public final void onGranted() {
        single.showImageSourceDialog();
    }

    public ClientesSingleCallback(ClientesSingle single){
        this.single = single;
    }
}
