package app.callbacks;

import android.view.View;
import android.widget.EditText;

import com.parse.ParseQuery;
import com.zensanix.FormularioVisita;

/**
 * `kind` 0 toggles the photo section. Any other `kind` fills `detalleActividad` from the first
 * "Notas" object.
 */
public final class FormularioClickListener implements View.OnClickListener {
    public final int kind;
    public final FormularioVisita visita;
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                visita.toggleFotografias(visita.fotosVisible);
                break;
            default:
                EditText query = visita.detalleActividad;
                ParseQuery query2 = ParseQuery.getQuery("Notas");
                // Reads from the local datastore only, so no network request is made.
                query2.fromLocalDatastore();
                query2.getFirstInBackground(new NotaCallback(visita, query));
                break;
        }
    }
    public FormularioClickListener(FormularioVisita visita, int kind) {
        this.kind = kind;
        this.visita = visita;
    }
}
