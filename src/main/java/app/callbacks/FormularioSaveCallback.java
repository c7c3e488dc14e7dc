/*
 * Serves FormularioVisita in two roles. As a LiveData observer it switches the send button between
 * a clickable enviar state and a greyed procesando state as the saving permit changes. As a Parse
 * save callback it ends the loading state and shows a success or failure alert. Both roles write
 * to the same FormularioVisita views.
 */
package app.callbacks;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.zensanix.AppUtils;
import com.zensanix.FormularioVisita;
import com.zensanix.R;

/**
 * Observes the saving permit to toggle the send button, and also serves as the save callback for
 * the visit form.
 */
public final class FormularioSaveCallback implements Observer<Boolean>, SaveCallback {

    public final FormularioVisita visita;

    public FormularioSaveCallback(FormularioVisita visita) {
        this.visita = visita;
    }

    @Override
    public final void onChanged(Boolean savingPermit) {
        // A null value would throw on unboxing.
        if (savingPermit) {
            // Clickability, background and label are switched together, so the button's look
            // always matches whether it responds.
            visita.saveVisitaButton.setClickable(true);
            visita.saveVisitaButton.setBackground(
                    androidx.core.content.res.ResourcesCompat.getDrawable(visita.getResources(), R.drawable.button_background_, null));
            visita.saveVisitaButton.setText(R.string.enviar);
        } else {
            visita.saveVisitaButton.setClickable(false);
            visita.saveVisitaButton.setText(R.string.procesando);
            visita.saveVisitaButton.setBackground(
                    androidx.core.content.res.ResourcesCompat.getDrawable(visita.getResources(), R.drawable.button_background_pressed, null));
        }
    }

    @Override
    public final void done(@Nullable ParseException e) {
        // Only a successful save disables the save button; a failure clears loading and says so,
        // and the button stays for another try.
        if (e == null) {
            visita.setLoading(false);
            // The success message ends with the form's plannedDate, separated by one space.
            AppUtils.showAlert(visita, visita.getString(R.string.guardado_exito),
                    visita.getString(R.string.guardado_exito_mensaje) + " " + visita.plannedDate);
            // Disabling savePlanButton after success leaves no way to send the same plan again
            // from this screen.
            visita.savePlanButton.setBackgroundResource(R.mipmap.ic_save_unsele);
            visita.savePlanButton.setClickable(false);
            visita.savePlanButton.setEnabled(false);
        } else {
            visita.setLoading(false);
            AppUtils.showAlert(visita, visita.getString(R.string.algo_salio_mal), visita.getString(R.string.intentalo_mas_tarde));
        }
    }
}
