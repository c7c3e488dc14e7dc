/*
 * Filters ClientAdapter's customers by a case-insensitive substring match on the Nombre field. It
 * always searches the full allClients list and writes the result into the adapter's shown clients
 * list. As with any android.widget.Filter, performFiltering runs off the main thread and builds a
 * fresh list. publishResults then runs on the main thread, replaces the adapter's contents and
 * redraws the whole RecyclerView.
 */
package app.dravotix.ui;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Objects;

import parse.Customer;

public final class ClientFilter extends Filter {
    public final ClientAdapter adapter;

    public ClientFilter(ClientAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        ArrayList<Customer> filteredList = new ArrayList<>();

        // Emptiness is tested before trimming. So "" restores every customer, and "  " trims to
        // "", which every name contains. A pattern such as " ana " is lower-cased and trimmed and
        // matches "Mariana".
        if (constraint.toString().isEmpty()) {
            filteredList.addAll(adapter.allClients);
        } else {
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
        adapter.clients.clear();
        adapter.clients.addAll((ArrayList<Customer>) results.values);
        // A full refresh, because any number of rows may have changed position.
        adapter.notifyDataSetChanged();
    }
}
