/*
 * Loads up to 1000 of the signed-in user's clients in the user's city, sorted by name, from the
 * local datastore only, and returns a new LiveData on each call.
 */
package planning;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;
import java.util.Objects;

import app.callbacks.ClientesCallback;
import parse.Customer;

public final class RouteCustomersViewModel extends ViewModel {
    public MutableLiveData<List<Customer>> customersLive;

    public final MutableLiveData<List<Customer>> loadCustomers() {
        customersLive = new MutableLiveData<>();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
        ParseObject currentUser = ParseUser.getCurrentUser();
        query.whereEqualTo("Usuario", currentUser);
        // Throws before any query runs if the user has no Ciudad value.
        query.whereEqualTo("Zona", Objects.requireNonNull(currentUser.getString("Ciudad")));
        query.orderByAscending("Nombre");
        query.setLimit(1000);
        // Only objects already pinned locally can match; the server is not contacted.
        query.fromLocalDatastore();
        query.findInBackground(new ClientesCallback(1, this));
        return customersLive;
    }
}
