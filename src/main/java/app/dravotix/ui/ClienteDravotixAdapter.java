/*
 * Binds Customer rows, reading Nombre, Direccion, Ultima_Visita and Semaforo from each customer's
 * ParseObject, and tints the status circle from Semaforo. Each row's button gets a
 * ClienteMoveClickListener holding this adapter and the bound position. That listener edits this
 * adapter's list and the route adapter's lists directly, so the three lists share the same
 * Customer objects.
 */
package app.dravotix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanix.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import parse.Customer;

/**
 * Lists the customers chosen for the route; the row button hands the customer back to the route
 * candidates' adapter through ClienteMoveClickListener.
 */
public final class ClienteDravotixAdapter extends RecyclerView.Adapter<ClienteDravotixAdapter.ClienteViewHolder> {
   /**
    * Kept by reference; ClienteMoveClickListener removes items from it directly, so it must be a
    * mutable list.
    */
   public final List<Customer> clientes;
   /**
    * The tint step calls get() without a null check, so the context must still be alive whenever a
    * row with a Semaforo value binds.
    */
   public final WeakReference<Context> contextRef;
   public final RouteClientAdapter routeAdapter;

   public ClienteDravotixAdapter(ArrayList<Customer> clientes, Context context, RouteClientAdapter routeAdapter) {
      this.clientes = clientes;
      this.contextRef = new WeakReference<>(context);
      this.routeAdapter = routeAdapter;
   }

   @Override
   public final ClienteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cliente_row_dravotix_sel, parent, false);
      return new ClienteViewHolder(view);
   }

   @Override
   public final int getItemCount() {
      return this.clientes.size();
   }

   @Override
   public final void onBindViewHolder(ClienteViewHolder holder, int position) {
      // toParseObject() is called again for each field read.
      String nombre = clientes.get(position).toParseObject().getString("Nombre");
      holder.nameText.setText(nombre);
      String direccion = clientes.get(position).toParseObject().getString("Direccion");
      holder.addressText.setText(direccion);
      String ultimaVisita = clientes.get(position).toParseObject().getString("Ultima_Visita");
      holder.lastVisitText.setText(ultimaVisita);
      // The captured position stays right because the listener calls notifyDataSetChanged after a
      // move, which rebinds every row with its new index.
      holder.selectButton.setOnClickListener(new ClienteMoveClickListener(this, position));
      String semaforo = clientes.get(position).toParseObject().getString("Semaforo");
      // When Semaforo is null, the circle's tint is left as it was.
      if (semaforo != null) {
         int colorIndex;
         // The four known values map to indexes 0 to 3, and any other string gives -1. For
         // example, "verde" gives 3, while "azul" gives -1.
         switch (semaforo) {
            case "amarillo":
               colorIndex = 0;
               break;
            case "blanco":
               colorIndex = 1;
               break;
            case "rojo":
               colorIndex = 2;
               break;
            case "verde":
               colorIndex = 3;
               break;
            default:
               colorIndex = -1;
               break;
         }

         // The nested conditional maps 0 to colorAccent, 1 to colorBlanco, 2 to colorRojo and 3 to
         // colorVerde. Anything else, such as -1, gets colorPlomo.
         holder.statusCircle.getBackground()
               .setTint(this.contextRef.get().getResources()
               .getColor(colorIndex != 0
               ? colorIndex != 1 ? colorIndex != 2 ? colorIndex != 3 ? R.color.colorPlomo : R.color.colorVerde : R.color.colorRojo
               : R.color.colorBlanco : R.color.colorAccent, this.contextRef.get().getTheme()));
      }
   }

   public static final class ClienteViewHolder extends RecyclerView.ViewHolder {
      public final TextView nameText;
      public final TextView addressText;
      public final TextView lastVisitText;
      public final Button selectButton;
      public final ImageView statusCircle;

      public ClienteViewHolder(View view) {
         super(view);
         this.nameText = view.findViewById(R.id.tvNombreCliente);
         this.addressText = view.findViewById(R.id.tvDireccionCliente);
         this.lastVisitText = view.findViewById(R.id.tvUltimaVisista);
         this.selectButton = view.findViewById(R.id.cbCliente);
         this.statusCircle = view.findViewById(R.id.ivCircle);
      }
   }
}
