package planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;
import java.util.Objects;

import app.callbacks.ClientesCallback;
import parse.Customer;

public final class RouteCustomersViewModel extends ViewModel {
    public q_2<List<Customer>> customersLive;

    /**
     * Each call replaces customersLive and returns it before the query completes.
     */
    public final q_2<List<Customer>> loadCustomers() {
        customersLive = new q_2<>();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
        ParseObject currentUser = ParseUser.getCurrentUser();
        query.whereEqualTo("Usuario", currentUser);
        // Throws if the current user has no Ciudad. It filters clients by that zone.
        query.whereEqualTo("Zona", Objects.requireNonNull(currentUser.getString("Ciudad")));
        query.orderByAscending("Nombre");
        // At most 1000 clients, taken in ascending Nombre order.
        query.setLimit(1000);
        // Reads only objects pinned locally, not the server.
        query.fromLocalDatastore();
        query.findInBackground(new ClientesCallback(1, this));
        return customersLive;
    }
}
