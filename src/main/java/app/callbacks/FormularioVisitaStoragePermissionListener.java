/*
 * Routes a permission result to FormularioVisita: a grant opens the photo options and an ordinary
 * denial shows its permission dialog.
 */
package app.callbacks;

import base.PermissionListener;
import com.zensanix.FormularioVisita;

/**
 * Handles the permission result for FormularioVisita in the same way as
 * FormularioVisitaMediaPermissionListener. A permanent denial opens the app settings.
 */
public final class FormularioVisitaStoragePermissionListener implements PermissionListener {
    public final FormularioVisita visita;

    public FormularioVisitaStoragePermissionListener(FormularioVisita visita){
        this.visita = visita;
    }

    @Override
    public void onPermissionGranted() {
        visita.showPhotoOptions();
    }

    @Override
    public void onPermissionDenied() {
        // A plain denial lets the request be made again, unlike the permanent case below.
        visita.showPermissionDialog();
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        visita.openAppSettings(visita);
    }
}
