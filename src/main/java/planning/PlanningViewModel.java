package planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q_2;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import parse.Customer;

/**
 * Drives the two-query chain that fills unplannedCustomers.
 */
public final class PlanningViewModel extends ViewModel {
    public q_2<List<String>> unplannedDates;
    public q_2<List<Customer>> unplannedCustomers;

    /**
     * Each call replaces unplannedCustomers, so earlier observers get no result. This method
     * returns before the queries finish. It requires a logged-in user.
     */
    public final q_2<List<Customer>> loadUnplannedCustomers() {
        this.unplannedCustomers = new q_2<>();
        ArrayList customerIds = new ArrayList();
        ArrayList plannedIds = new ArrayList();
        ArrayList unplannedIds = new ArrayList();
        ParseQuery<ParseObject> customerQuery = ParseQuery.getQuery("Clientes");
        // Clients beyond 5000 are never considered.
        customerQuery.setLimit(5000);
        customerQuery.whereEqualTo("Usuario", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
        customerQuery.findInBackground(new RouteCustomersCallback(this, customerIds, plannedIds, unplannedIds));
        return this.unplannedCustomers;
    }
}
