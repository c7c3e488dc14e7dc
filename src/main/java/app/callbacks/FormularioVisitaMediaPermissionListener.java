/*
 * Routes the permission outcome back to FormularioVisita: a grant shows the photo options and a
 * plain denial shows its permission dialog.
 */
package app.callbacks;

import base.PermissionListener;
import com.zensanix.FormularioVisita;

/**
 * Handles the permission result for FormularioVisita. A permanent denial opens the app settings.
 */
public final class FormularioVisitaMediaPermissionListener implements PermissionListener {
    public final FormularioVisita visita;

    public FormularioVisitaMediaPermissionListener(FormularioVisita visita){
        this.visita = visita;
    }

    @Override
    public void onPermissionGranted() {
        visita.showPhotoOptions();
    }

    @Override
    public void onPermissionDenied() {
        visita.showPermissionDialog();
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        // The screen passes itself as the context for opening its settings page.
        visita.openAppSettings(visita);
    }
}
