/*
 * RecyclerView adapter that binds each Management of a list to a cliente_row row and makes every
 * row open VisitasDetalle for that visit. The list, the fragment that starts the activity and the
 * context used for inflating and strings are all fixed at construction. The adapter reads the list
 * but never changes it. After changing it, the owner must call a notify method.
 */
package app.dravotix.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.R;
import com.zensanix.VisitasDetalle;
import com.zensanix.VisitasFragment;

import java.util.ArrayList;

import parse.Management;

/**
 * The visits of one day (Management rows): client, activity and hours; a tapped visit opens
 * VisitasDetalle with it under "visita".
 */
public final class VisitasAdapter extends RecyclerView.Adapter<VisitasAdapter.VisitaHolder> {
    final ArrayList<Management> visitas;
    final VisitasFragment fragment;
    final Context context;

    public VisitasAdapter(ArrayList visitas, VisitasFragment fragment, Context context) {
        this.visitas = visitas;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public VisitaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the client row layout, so the ids found in VisitaHolder are the client list's
        // ids.
        return new VisitaHolder(LayoutInflater.from(context).inflate(R.layout.cliente_row, parent, false));
    }

    @Override
    public void onBindViewHolder(VisitaHolder holder, int position) {
        Management visita = visitas.get(position);
        holder.clienteText.setText(visita.client);
        holder.gestionText.setText(visita.management);
        // The hours line is built from two string resources and two stored times. For example, a
        // check-in of "08:30" and a check-out of "09:15" give "<hora_in> 08:30  <hora_out> 09:15",
        // with two spaces before the second label.
        holder.horasText.setText(context.getString(R.string.hora_in) + " " + visita.checkInTime + "  "
                + context.getString(R.string.hora_out) + " " + visita.checkOutTime);
        // Each bind sets a fresh listener that captures this position's visita, so a recycled row
        // opens the visit it currently shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, VisitasDetalle.class);
            intent.putExtra("visita", visita);
            // Started through the fragment's activity. requireActivity throws if the fragment is
            // no longer attached when the row is tapped.
            fragment.requireActivity().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return visitas.size();
    }

    public static final class VisitaHolder extends RecyclerView.ViewHolder {
        final TextView clienteText, gestionText, horasText;

        VisitaHolder(View view) {
            super(view);
            clienteText = view.findViewById(R.id.tvNombreCliente);
            // The management text goes into the address view and the hours into the last-visit
            // view of the shared layout.
            gestionText = view.findViewById(R.id.tvDireccionCliente);
            horasText = view.findViewById(R.id.tvUltimaVisista);
        }
    }
}
