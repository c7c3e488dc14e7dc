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
public final class VisitaStateCallback2 implements Observer<Boolean>, SaveCallback {

    public final FormularioVisita visita;

    public VisitaStateCallback2(FormularioVisita visita) {
        this.visita = visita;
    }

    @Override
    public final void onChanged(Boolean savingPermit) {
        // A null value would throw on unboxing.
        if (savingPermit) {
            visita.sendButton.setClickable(true);
            visita.sendButton.setBackground(
                    a1.e.a_2.a(visita.getResources(), R.drawable.button_background_, null));
            visita.sendButton.setText(R.string.enviar);
        } else {
            visita.sendButton.setClickable(false);
            visita.sendButton.setText(R.string.procesando);
            visita.sendButton.setBackground(
                    a1.e.a_2.a(visita.getResources(), R.drawable.button_background_pressed, null));
        }
    }

    @Override
    public final void done(@Nullable ParseException e) {
        // Only a successful save clears pending changes and disables the save button; on failure
        // both stay as they were.
        if (e == null) {
            visita.setPendingChanges(false);
            AppUtils.showAlert(visita, visita.getString(R.string.guardado_exito),
                    visita.getString(R.string.guardado_exito_mensaje) + " " + visita.savedLabel);
            visita.saveButton.setBackgroundResource(R.mipmap.ic_save_unsele);
            visita.saveButton.setClickable(false);
            visita.saveButton.setEnabled(false);
        }
    }
}
