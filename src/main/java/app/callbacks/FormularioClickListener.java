/*
 * Handles two form clicks chosen by `kind`. Kind 0 toggles the photo section, passing the form's
 * current fotosVisible flag. Any other kind loads the first "Notas" object and hands it, with the
 * activity detail field, to NotaCallback.
 */
package app.callbacks;

import android.view.View;
import android.widget.EditText;

import com.parse.ParseQuery;
import com.zensanix.FormularioVisita;

public final class FormularioClickListener implements View.OnClickListener {
    public final int kind;
    public final FormularioVisita visita;
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                visita.toggleFotografias(visita.fotosVisible);
                break;
            default:
                EditText detalleField = visita.detalleActividad;
                ParseQuery query = ParseQuery.getQuery("Notas");
                // fromLocalDatastore limits the query to pinned objects on the device, with no
                // network request.
                query.fromLocalDatastore();
                query.getFirstInBackground(new NotaCallback(visita, detalleField));
                break;
        }
    }
    public FormularioClickListener(FormularioVisita visita, int kind) {
        this.kind = kind;
        this.visita = visita;
    }
}
