/*
 * Shows activity labels in a RecyclerView inside an AlertDialog, and on a tap records the chosen
 * activity on the FormularioVisita screen passed in as the listener. The adapter only binds label
 * strings. The holder's click handler reads and writes the form's selectedActivities list, updates
 * its opcionesVisitas field, and shows or hides the form's amount and signature layouts. Every
 * tap, accepted or refused, ends by dismissing the dialog, so the list has to be opened again for
 * each further choice.
 */
package app.dravotix.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.AppUtils;
import com.zensanix.FormularioVisita;
import com.zensanix.R;

import java.util.ArrayList;
import java.util.List;

public final class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ActivityViewHolder> {
    /**
     * Label strings bound by position. onClick instead reads formulario.actividades at the same
     * position, so the two lists are read with one shared index.
     */
    public final List<String> items;
    public final ActivityListener listener;
    public final AlertDialog dialog;

    public interface ActivityListener {

    }

    /**
     * The listener parameter is a FormularioVisita, stored under the ActivityListener type; the
     * holder casts it back to reach the form's fields directly.
     */
    public ActivityListAdapter(List<String> items, FormularioVisita listener, AlertDialog dialog) {
        this.items = items;
        this.listener = listener;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actividad, parent, false);
        return new ActivityViewHolder(view, listener, dialog);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        // The String is passed to setText as a CharSequence.
        CharSequence item = items.get(position);
        holder.label.setText(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static nested class, so it reaches the form and the dialog only through the references
     * handed to its constructor.
     */
    public static final class ActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView label;
        public final ActivityListener listener;
        public final AlertDialog dialog;

        public ActivityViewHolder(View view, ActivityListener listener, AlertDialog dialog) {
            super(view);
            label = view.findViewById(R.id.tvActividad);
            this.listener = listener;
            this.dialog = dialog;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This one position indexes formulario.actividades in every check below.
            int position = getAdapterPosition();
            FormularioVisita formulario = (FormularioVisita) listener;
            ArrayList<String> selectedActivities = formulario.selectedActivities;
            
            // At most two activities can be chosen. With two already in the list, any tap,
            // including cerrado, only shows the maximo_dos_opciones message. Example: with
            // [venta], tapping entrega gives [venta, entrega], and the next tap is refused.
            if (selectedActivities.size() < 2) {
                // Solo agregar si no está ya en la lista
                if (!selectedActivities.contains(formulario.actividades.get(position))) {
                    selectedActivities.add(formulario.actividades.get(position));
                    formulario.opcionesVisitas.setText(selectedActivities);
                }

                // This check runs even when the activity was already in the list, so tapping a
                // chosen activity again shows its layouts again. Venta, cobro and entrega each
                // open their own amount layout plus the signature layout.
                if (formulario.actividades.get(position).equals(formulario.getString(R.string.venta))) {
                    formulario.montoVentaLayout.setVisibility(View.VISIBLE);
                    formulario.firmaLayout.setVisibility(View.VISIBLE);

                } else if (formulario.actividades.get(position).equals(formulario.getString(R.string.cobro))) {
                    formulario.montoOrdenCompraLayout.setVisibility(View.VISIBLE);
                    formulario.firmaLayout.setVisibility(View.VISIBLE);

                } else if (formulario.actividades.get(position).equals(formulario.getString(R.string.entrega))) {
                    formulario.montoOrdenEntregaLayout.setVisibility(View.VISIBLE);
                    formulario.firmaLayout.setVisibility(View.VISIBLE);

                } else if (formulario.actividades.get(position).equals(formulario.getString(R.string.cerrado))) {
                    // Cerrado replaces any earlier choice, so it becomes the only entry. For
                    // example, [venta] becomes [cerrado]. It then hides the signature and all
                    // three amount layouts and empties the four amount and order fields.
                    selectedActivities.clear();
                    selectedActivities.add(formulario.actividades.get(position));
                    formulario.opcionesVisitas.setText(selectedActivities);
                    formulario.firmaLayout.setVisibility(View.GONE);
                    formulario.montoCompra.setText("");
                    formulario.montoVenta.setText("");
                    formulario.numOrdenVenta.setText("");
                    formulario.numOrdenCompra.setText("");
                    formulario.montoOrdenCompraLayout.setVisibility(View.GONE);
                    formulario.montoVentaLayout.setVisibility(View.GONE);
                    formulario.montoOrdenEntregaLayout.setVisibility(View.GONE);
                }
            } else {
                AppUtils.showMessage(formulario.getApplicationContext(), formulario.getString(R.string.maximo_dos_opciones));
            }

            // Reached on every path, including the refused one.
            dialog.dismiss();
        }
    }
}
