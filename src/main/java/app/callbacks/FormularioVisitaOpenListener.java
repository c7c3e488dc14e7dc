package app.callbacks;

import com.zensanix.FormularioVisita;

import base.ClientesSingleListener;

/**
 * Handles the permission result for FormularioVisita. A denial calls notifyVisitaSaved, so the
 * form carries on without waiting.
 */
public final class FormularioVisitaOpenListener implements ClientesSingleListener {
    public final FormularioVisita visita;

    public FormularioVisitaOpenListener(FormularioVisita visita){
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
