/*
 * Filters RouteClientAdapter's customers by a case-insensitive substring match on Nombre. It
 * searches the adapter's full allClients list and replaces the shown clients list with the
 * matches. The flow mirrors ClientFilter, except that a null constraint is accepted here and
 * treated like an empty one: both restore every customer.
 */
package app.dravotix.ui;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Objects;

import parse.Customer;

public final class RouteClientFilter extends Filter {
    public final RouteClientAdapter adapter;

    public RouteClientFilter(RouteClientAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        ArrayList<Customer> filteredList = new ArrayList<>();

        if (constraint == null || constraint.length() == 0) {
            filteredList.addAll(adapter.allClients);
        } else {
            // Example: " Ro" becomes "ro", which matches both "Pedro" and "Rosa".
            String filterPattern = constraint.toString().toLowerCase().trim();
            for (Customer client : adapter.allClients) {
                String nombre = client.toParseObject().getString("Nombre");
                // A customer with no Nombre makes requireNonNull throw a NullPointerException.
                if (Objects.requireNonNull(nombre).toLowerCase().contains(filterPattern)) {
                    filteredList.add(client);
                }
            }
        }

        FilterResults results = new FilterResults();
        results.values = filteredList;
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // Actualiza la lista principal del adaptador y notifica al RecyclerView
        adapter.clients.clear();
        adapter.clients.addAll((ArrayList<Customer>) results.values);
        // Full refresh, since the whole shown list was replaced.
        adapter.notifyDataSetChanged();
    }
}
