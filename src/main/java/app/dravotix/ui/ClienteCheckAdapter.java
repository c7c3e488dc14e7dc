/*
 * Shows one row per ParseRef, taking the name from its "Cliente" field and the rest from the
 * customer its "ClientePointer" points to. A row counts as a live customer only when the pointer
 * and its objectId, Direccion and Ultima_Visita are all present. Such a row gets a white circle,
 * black texts and a checkbox that only displays state, checked when the id is in checkedIds. Any
 * other row shows the deleted-customer message in red. Colors and strings come through a weakly
 * held context, so they are applied only while that context is still alive.
 */
package app.dravotix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zensanix.AppUtils;
import com.zensanix.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.callbacks.QueryResultCallback;
import parse.ParseRef;

public final class ClienteCheckAdapter extends RecyclerView.Adapter<ClienteCheckAdapter.ClienteCheckViewHolder> {
   /**
    * Kept by reference, not copied, so the owner's changes appear here only after a notify call.
    */
   public final List<ParseRef> clientes;
   public final WeakReference<Context> contextRef;
   /**
    * A copy made at construction, so later changes to the caller's list do not reach this adapter.
    * Lookups compare ids with String equality.
    */
   public final ArrayList checkedIds;

   public ClienteCheckAdapter(List<ParseRef> clientes, Context context, List<String> checkedIds) {
      this.clientes = clientes;
      // Held weakly so the adapter does not keep the screen alive; each use in onBindViewHolder
      // checks get() for null first.
      this.contextRef = new WeakReference<>(context);
      this.checkedIds = new ArrayList<>(checkedIds);
   }

   @Override
   public final ClienteCheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Passing the parent with attachToRoot false gives the row the parent's layout params
      // without adding it twice.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cliente_row_dravotix, parent, false);
      return new ClienteCheckViewHolder(view);
   }

   @Override
   public final int getItemCount() {
      return this.clientes.size();
   }

   @Override
   public final void onBindViewHolder(ClienteCheckViewHolder holder, int position) {
      ParseRef ref = this.clientes.get(position);
      ParseObject clientePointer = ref.object.getParseObject("ClientePointer");
      String nombre = ref.object.getString("Cliente");
      TextView nameText = holder.nameText;
      nameText.setText(nombre);
      TextView addressText = holder.addressText;
      if (clientePointer != null) {
         String objectId = clientePointer.getObjectId();
         String direccion = clientePointer.getString("Direccion");
         String ultimaVisita = clientePointer.getString("Ultima_Visita");
         // All three values must be non-null. For example, a customer with no Ultima_Visita falls
         // through and is shown as deleted.
         if (objectId != null && direccion != null && ultimaVisita != null) {
            addressText.setText(direccion);
            holder.lastVisitText.setText(ultimaVisita);
            Context context = this.contextRef.get();
            if (context != null) {
               // Here the circle is always white; no Semaforo is read. The texts take back the
               // row's own color, which a deleted customer shown before in this view turned red.
               holder.statusCircle.getBackground()
                     .setTint(context.getResources().getColor(R.color.colorBlanco, context.getTheme()));
               nameText.setTextColor(context.getResources().getColor(R.color.colorNegro, context.getTheme()));
               addressText.setTextColor(context.getResources().getColor(R.color.colorNegro, context.getTheme()));
            }

            CheckBox checkBox = holder.checkBox;
            // The box only reflects checkedIds; taps on it do not toggle it.
            checkBox.setClickable(false);
            checkBox.setVisibility(View.VISIBLE);
            // For a checked customer, every bind runs a query for today's Dravotix entry; the bind
            // does not wait for the result.
            if (!checkedIds.isEmpty() && checkedIds.contains(objectId)) {
               checkBox.setChecked(true);
               // A pointer built from the class name and id alone is enough to match by pointer,
               // without fetching the customer.
               ParseObject cliente = ParseObject.createWithoutData("Clientes", objectId);
               String fecha = AppUtils.currentDate();
               ParseQuery query = ParseQuery.getQuery("Dravotix");
               query.whereEqualTo("ClientePointer", cliente);
               // The match needs checkIn_Fecha stored in the same format AppUtils.currentDate()
               // returns.
               query.whereEqualTo("checkIn_Fecha", fecha);
               // The result goes to QueryResultCallback with kind 0; nothing in this bind reads
               // it.
               query.getFirstInBackground(new QueryResultCallback(0));
            } else {
               checkBox.setChecked(false);
            }

            // Returning here skips the deleted-customer styling below.
            return;
         }
      }

      // Reached when the pointer or any of its three fields is null.
      holder.checkBox.setChecked(false);
      Context context = this.contextRef.get();
      if (context != null) {
         // The message takes the place of the address, and both texts turn red.
         addressText.setText(context.getString(R.string.ojo_cliente_eliminado));
         addressText.setTextColor(context.getResources().getColor(R.color.colorRojo, context.getTheme()));
         nameText.setTextColor(context.getResources().getColor(R.color.colorRojo, context.getTheme()));
      }

   }

   public static final class ClienteCheckViewHolder extends RecyclerView.ViewHolder {
      public final TextView nameText;
      public final TextView addressText;
      public final TextView lastVisitText;
      public final CheckBox checkBox;
      public final ImageView statusCircle;

      public ClienteCheckViewHolder(View view) {
         super(view);
         this.nameText = view.findViewById(R.id.tvNombreCliente);
         this.addressText = view.findViewById(R.id.tvDireccionCliente);
         this.lastVisitText = view.findViewById(R.id.tvUltimaVisista);
         this.checkBox = view.findViewById(R.id.cbCliente);
         this.statusCircle = view.findViewById(R.id.ivCircle);
      }
   }
}
