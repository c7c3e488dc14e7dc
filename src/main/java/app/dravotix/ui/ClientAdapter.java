/*
 * Lists customers in a RecyclerView with name, address, last visit, last photo, photo count and a
 * coloured status dot, and hands the tapped customer's ParseObject to a ClientClickListener. Two
 * lists are kept. clients is what the view shows, and ClientFilter rewrites it in place.
 * allClients is a copy taken at construction, and the filter searches it. The single ClientFilter
 * is created during field initialization and returned by getFilter on every call.
 */
package app.dravotix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;
import com.zensanix.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import parse.Customer;

public final class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientViewHolder> implements Filterable {
    /**
     * Shown list. The caller's list object is kept rather than copied, so each filter pass clears
     * and refills the caller's list as well.
     */
    public final List<Customer> clients;
    public final ClientClickListener listener;
    /**
     * Copy taken at construction. It is the source every filter pass searches, and clearing
     * clients does not change it.
     */
    public final ArrayList<Customer> allClients;
    /**
     * Held weakly. onBindViewHolder dereferences it to resolve colours whenever Semaforo has a
     * value.
     */
    public final WeakReference<Context> context;
    /**
     * Built while fields are initialized, before the constructor assigns allClients. The filter
     * reads allClients only when a filtering pass runs.
     */
    public final ClientFilter filter = new ClientFilter(this);

    public interface ClientClickListener {
        void onClientSelected(ParseObject customer);
    }

    public ClientAdapter(List<Customer> clients, ClientClickListener listener, Context activity) {
        this.clients = clients;
        this.listener = listener;
        this.allClients = new ArrayList<>(clients);
        this.context = new WeakReference<>(activity);
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cliente_row, parent, false);
        return new ClientViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        // Each row fetches the ParseObject again for every field it reads.
        String nombre = clients.get(position).toParseObject().getString("Nombre");
        holder.nameView.setText(nombre);

        String direccion = clients.get(position).toParseObject().getString("Direccion");
        holder.addressView.setText(direccion);

        String ultimaVisita = clients.get(position).toParseObject().getString("Ultima_Visita");
        holder.lastVisitView.setText(ultimaVisita);

        String uFoto = clients.get(position).toParseObject().getString("Ultima_Foto");
        holder.lastPhotoView.setText(uFoto);

        // The count is shown in parentheses, so 3 becomes "(3)". The text is set only when
        // Numero_Fotos is present.
        if (clients.get(position).toParseObject().getNumber("Numero_Fotos") != null) {
            String fotos = "(" + clients.get(position).toParseObject().getNumber("Numero_Fotos") + ")";
            holder.photoCountView.setText(fotos);
        }

        String traffic = clients.get(position).toParseObject().getString("Semaforo");

        // Semaforo picks the dot colour: verde, amarillo (colorAccent), rojo and blanco each map
        // to a colour resource. Other values and null set no tint here.
        if (traffic != null) {
            switch (traffic) {
                case "verde":
                    holder.circleView.getBackground().setTint(context.get().getResources().getColor(R.color.colorVerde, context.get().getTheme()));
                    break;
                case "amarillo":
                    holder.circleView.getBackground().setTint(context.get().getResources().getColor(R.color.colorAccent, context.get().getTheme()));
                    break;
                case "rojo":
                    holder.circleView.getBackground().setTint(context.get().getResources().getColor(R.color.colorRojo, context.get().getTheme()));
                    break;
                case "blanco":
                    holder.circleView.getBackground().setTint(context.get().getResources().getColor(R.color.colorBlanco, context.get().getTheme()));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return clients.size();
    }

    /**
     * Inner class, so onClick reads the outer adapter's current clients list, which filtering
     * rewrites.
     */
    public final class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameView;
        public final TextView addressView;
        public final TextView lastVisitView;
        public final TextView lastPhotoView;
        public final TextView photoCountView;
        public final ImageView circleView;
        public final ClientClickListener listener;
        public ClientViewHolder(View view, ClientClickListener listener) {
            super(view);
            nameView = view.findViewById(R.id.tvNombreCliente);
            addressView = view.findViewById(R.id.tvDireccionCliente);
            lastVisitView = view.findViewById(R.id.tvUltimaVisista);
            lastPhotoView = view.findViewById(R.id.tvUltimaFoto);
            photoCountView = view.findViewById(R.id.tvNumFoto);
            circleView = view.findViewById(R.id.ivCircle);
            this.listener = listener;
            // The whole row is the click target.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position indexes clients, the filtered list, so the selected object matches the
            // row the user sees. A row tapped while the list is laid out again has no position yet.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            ParseObject clienteSeleccionado = clients.get(position).toParseObject();
            listener.onClientSelected(clienteSeleccionado);
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
