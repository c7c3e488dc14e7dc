package app.callbacks;

import com.zensanix.FormularioVisita;

import base.ClientesSingleListener;

/**
 * Handles the permission result for FormularioVisita in the same way as the open listener. A
 * denial calls notifyVisitaSaved.
 */
public final class FormularioVisitaCloseListener implements ClientesSingleListener {
    public final FormularioVisita visita;

    public FormularioVisitaCloseListener(FormularioVisita visita){
        this.visita = visita;
    }

    @Override
    public void onPermissionsGranted() {
        visita.showPhotoOptions();
    }

    @Override
    public void showPermissionRationale() {
        visita.showPermissionDialog();
    }

    @Override
    public void onPermissionDenied() {
        visita.notifyVisitaSaved(visita);
    }
}
