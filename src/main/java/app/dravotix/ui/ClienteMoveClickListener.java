package app.dravotix.ui;

import android.view.View;

import java.util.List;

import parse.Customer;

/**
 * Moves the customer at the captured position out of this adapter's list and into the route
 * adapter's lists, then refreshes both adapters.
 */
public final class ClienteMoveClickListener implements View.OnClickListener {
   public final ClienteDravotixAdapter adapter;
   public final int position;

   public ClienteMoveClickListener(ClienteDravotixAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      List<Customer> clientes = this.adapter.clientes;
      Customer cliente = clientes.get(this.position);
      // Removal is by object, so with equal entries only the first one is taken out.
      clientes.remove(cliente);
      RouteClientAdapter routeAdapter = this.adapter.routeAdapter;
      // allClients takes the customer every time; clients gets it only when it is not already
      // there.
      routeAdapter.allClients.add(cliente);
      List<Customer> routeClients = routeAdapter.clients;
      if (!routeClients.contains(cliente)) {
         routeClients.add(cliente);
      }

      routeAdapter.notifyDataSetChanged();
      this.adapter.notifyDataSetChanged();
   }
}
