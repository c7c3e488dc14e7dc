/*
 * Lists customers for route building with name, address, last visit, a status dot and, for
 * customers whose object id is in selectedIds, a checked red checkbox on a row that ignores taps.
 * Tapping any other row moves that customer out of this list. The holder casts the listener to
 * ClientesDravotixFragment, appends the customer to the fragment's clienteAdapter list and removes
 * it from the fragment's routeAdapter lists. As in ClientAdapter, clients is the shown list that
 * RouteClientFilter rewrites, and allClients is the full copy that the filter searches.
 */
package app.dravotix.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.AppUtils;
import com.zensanix.ClientesDravotixFragment;
import com.zensanix.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import parse.Customer;

public final class RouteClientAdapter extends RecyclerView.Adapter<RouteClientAdapter.RouteViewHolder> implements Filterable {
    /**
     * Shown list. The caller's list object is kept, so filtering clears and refills the caller's
     * list too.
     */
    public final List<Customer> clients;
    public final WeakReference<Context> context;
    public final RouteSelectionListener listener;
    /**
     * Object ids to show as already chosen. When this is null, the whole selection block in
     * onBindViewHolder is skipped.
     */
    public final List<String> selectedIds;
    /**
     * Copy taken at construction, searched by every filter pass and trimmed by onClick.
     */
    public final ArrayList<Customer> allClients;
    public final RouteClientFilter filter =new RouteClientFilter(this);

    public interface RouteSelectionListener {
    }

    public RouteClientAdapter(List<Customer> clients, Context context, List<String> selectedIds, RouteSelectionListener listener) {
        this.clients = clients;
        this.context = new WeakReference<>(context);
        this.selectedIds = selectedIds;
        this.allClients = new ArrayList<>(clients);
        this.listener = listener;
    }

    @NonNull
    @Override
    public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cliente_row_dravotix, parent, false);
        return new RouteViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RouteViewHolder holder, int position) {
        // Lógica para poblar los datos en las Vistas
        Customer customer = clients.get(position);

        String nombre = customer.toParseObject().getString("Nombre");
        holder.nameView.setText(nombre);

        String direccion = customer.toParseObject().getString("Direccion");
        holder.addressView.setText(direccion);

        String ultimaVisita = customer.toParseObject().getString("Ultima_Visita");
        holder.lastVisitView.setText(ultimaVisita);

        // Logs each bind under the tag "ContentValues".
        Log.d("ContentValues", "onBindViewHolder() position: " + position);

        // Lógica de Selección
        if (selectedIds != null) {

            // Apply item selection state
            // Verifica si el ID del cliente actual está en la lista de seleccionados
            boolean isSelected = selectedIds.contains(customer.toParseObject().getObjectId());

            // Lógica para mostrar como seleccionado/tildado
            final View itemView = holder.itemView;
            final CheckBox checkBox = holder.checkBox;

            // A selected row gets a checked, non-clickable checkbox tinted colorRojo.
            // setClickable(false) on the row stops it from reacting to taps, so it cannot be moved
            // again.
            if (isSelected) {
                itemView.setClickable(false);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
                checkBox.setClickable(false);

                checkBox.setButtonTintList(
                        ColorStateList.valueOf(context.get().getResources().getColor(R.color.colorRojo,
                                context.get().getTheme()))
                );
            } else {
                // Unselected rows are made clickable again and the checkbox is hidden, because a
                // recycled holder may last have been bound to a selected row.
                itemView.setClickable(true);
                checkBox.setVisibility(View.GONE);
            }
        }

        // Every path below sets a tint, so a recycled row always takes its current customer's
        // colour.
        String traffic = customer.toParseObject().getString("Semaforo");

        if (traffic != null) {
            switch (traffic) {
                case "verde":
                    holder.circleView.getBackground().setTint(context.get().getResources().getColor(R.color.colorVerde,
                            context.get().getTheme()));
                    break;
                case "amarillo":
                    holder.circleView.getBackground().setTint(context.get().getResources().getColor(R.color.colorAccent,
                            context.get().getTheme()));
                    break;
                case "rojo":
                    holder.circleView.getBackground().setTint(context.get().getResources().getColor(R.color.colorRojo,
                            context.get().getTheme()));
                    break;
                case "blanco":
                    holder.circleView.getBackground().setTint(context.get().getResources().getColor(R.color.colorBlanco,
                            context.get().getTheme()));
                    break;
                // Unknown values fall back to colorPlomo here, as does a null Semaforo below.
                default:
                    holder.circleView.getBackground().setTint(context.get().getResources().getColor(R.color.colorPlomo, context.get().getTheme()));
                    break;
            }
        } else {
            holder.circleView.getBackground().setTint(context.get().getResources().getColor(R.color.colorPlomo, context.get().getTheme()));
        }
    }

    @Override
    public int getItemCount() {
        return clients.size();
    }

    // --- ViewHolder ---

    public final class RouteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameView;
        public final TextView addressView;
        public final TextView lastVisitView;
        public final CheckBox checkBox; // "tildar"
        public final ImageView circleView; // "semaforo"
        public final RouteClientAdapter.RouteSelectionListener listener;

        public RouteViewHolder(@NonNull View itemView, RouteSelectionListener listener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvNombreCliente);
            addressView = itemView.findViewById(R.id.tvDireccionCliente);
            lastVisitView = itemView.findViewById(R.id.tvUltimaVisista);
            checkBox = itemView.findViewById(R.id.cbCliente);
            circleView = itemView.findViewById(R.id.ivCircle);

            this.listener = listener;
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();

            // Positions outside clients, including NO_POSITION (-1), are only logged.
            if (position >= 0 && position < clients.size()) {
                Customer selectedCustomer = clients.get(position);
                // The listener must be a ClientesDravotixFragment. Removal acts on
                // fragment.routeAdapter rather than on this adapter directly.
                ClientesDravotixFragment fragment = (ClientesDravotixFragment) listener;

                // Appends to the other adapter's clientes list and redraws all of it.
                fragment.clienteAdapter.clientes.add(selectedCustomer);
                fragment.clienteAdapter.notifyDataSetChanged();

                // Quitar el cliente seleccionado de la lista
                fragment.routeAdapter.allClients.remove(selectedCustomer);
                // List.remove(Object) drops the first equal customer from each list. Removing it
                // from allClients too keeps a later filter pass from bringing the customer back.
                fragment.routeAdapter.clients.remove(selectedCustomer);

                // Notificar al adaptador para que repinte la lista
                if (position != RecyclerView.NO_POSITION) {
                    // Tells the RecyclerView that only the tapped row went away, so the rows below
                    // shift up by one.
                    fragment.routeAdapter.notifyItemRemoved(position);
                }

                // Mostrar mensaje
                if (fragment.isAdded()) {
                    AppUtils.showMessage(fragment.context, fragment.context.getString(R.string.cliente_seleccionado) +
                            " " + selectedCustomer.toParseObject().getString("Nombre"));
                }
            } else {
                // Logs under the tag "ClientesDravotixAdapter".
                Log.e("ClientesDravotixAdapter", "Invalid adapter position: " + position);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
