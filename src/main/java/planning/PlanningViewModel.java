/*
 * Starts the unplanned-customer chain: a Clientes query feeds RouteCustomersCallback, which
 * queries Dravotix and hands off to PlanningResultCallback, with three shared lists threaded
 * through both steps.
 */
package planning;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import parse.Customer;

public final class PlanningViewModel extends ViewModel {
    public MutableLiveData<List<String>> unplannedDates;
    public MutableLiveData<List<Customer>> unplannedCustomers;

    public final MutableLiveData<List<Customer>> loadUnplannedCustomers() {
        // A fresh LiveData on every call, so observers of an earlier one never see later results.
        this.unplannedCustomers = new MutableLiveData<>();
        ArrayList customerIds = new ArrayList();
        ArrayList plannedIds = new ArrayList();
        ArrayList unplannedIds = new ArrayList();
        ParseQuery<ParseObject> customerQuery = ParseQuery.getQuery("Clientes");
        customerQuery.setLimit(5000);
        // Needs a signed-in user; a null current user throws here.
        customerQuery.whereEqualTo("Usuario", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
        customerQuery.findInBackground(new RouteCustomersCallback(this, customerIds, plannedIds, unplannedIds));
        return this.unplannedCustomers;
    }
}
