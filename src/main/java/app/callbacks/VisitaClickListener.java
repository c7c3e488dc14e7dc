/*
 * Handles two visit-form clicks chosen by `kind`. Kind 0 clears the signature pad. Any other kind
 * opens a dialog listing the form's activities in a RecyclerView. If the selection already holds
 * the closed entry, it shows a message instead.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.AppUtils;
import com.zensanix.FormularioVisita;
import com.zensanix.R;

import app.dravotix.ui.ActivityListAdapter;

import java.util.List;

public final class VisitaClickListener implements View.OnClickListener {
    public final int kind;
    public final FormularioVisita visita;
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                visita.signaturePad.clear();
                break;
            default:
                // The picker is blocked while `selectedActivities` holds the localized "cerrado"
                // string. The check compares against that resource text, so it depends on the same
                // locale used when the entry was added.
                if(!visita.selectedActivities.contains(visita.getString(R.string.cerrado))) {
                    List<String> items = visita.actividades;
                    LayoutInflater inflater = LayoutInflater.from(visita);
                    // Inflated against the form's root layout with attachToRoot false, so the view
                    // takes its layout params from that parent and is added to the dialog instead.
                    View viewInflated = inflater.inflate(R.layout.actividades_list, (ViewGroup) visita.findViewById(R.id.activity_formulario_visita), false);
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(visita);
                    builder.setView(viewInflated);
                    RecyclerView recyclerView = viewInflated.findViewById(R.id.rvActividades);
                    AlertDialog alertDialog;
                    // The dialog is created before the adapter so the adapter can be given the
                    // dialog instance.
                    alertDialog = builder.create();
                    recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
                    recyclerView.setAdapter(new ActivityListAdapter(items, visita, alertDialog));
                    builder.setCancelable(true);
                    alertDialog.show();
                }
                else{
                    AppUtils.showMessage(visita.getApplicationContext(), visita.getString(R.string.elimine_cliente_cerrado));
                }
        }
    }
        public VisitaClickListener(FormularioVisita visita, int kind) {
            this.kind = kind;
            this.visita = visita;
        }
}
