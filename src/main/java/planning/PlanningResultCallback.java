package planning;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import parse.Customer;

/**
 * Keeps only the customers in customerIds that have no Dravotix entry, builds Customer objects for
 * them, and passes them to viewModel.unplannedCustomers.
 */
public final class PlanningResultCallback implements FindCallback<ParseObject> {
    public final PlanningViewModel viewModel;
    public final List plannedIds;
    public final List customerIds;
    public final List unplannedIds;
    public final List customers;

    /**
     * On error nothing is passed on, and observers of unplannedCustomers receive nothing.
     */
    @Override
    public final void done(List<ParseObject> result, ParseException exception) {
        if (exception == null) {
            Iterator iterator = result.iterator();
            while (iterator.hasNext()) {
                ParseObject parseObject = (ParseObject) iterator.next();
                // Dravotix rows without a client pointer or object id are skipped and do not mark
                // anyone as planned.
                if (parseObject.getParseObject("ClientePointer") != null && parseObject.getParseObject("ClientePointer").getObjectId() != null) {
                    plannedIds.add(Objects.requireNonNull(parseObject.getParseObject("ClientePointer")).getObjectId());
                }
            }
            Log.i("Planificacionr", plannedIds.toString());
            // A customer id counts as planned if it appears among the pointer ids at least once.
            for (int i = 0; i < customerIds.size(); i++) {
                String customerId = (String) customerIds.get(i);
                if (plannedIds.contains(customerId)) {
                    Log.i("Planificacioni", "cliente Planificado");
                } else {
                    unplannedIds.add(customerId);
                    Log.i("Planificacioni", "cliente no Planificado");
                }
            }
            Log.i("Planificacions", unplannedIds.toString());
            ArrayList unplannedCustomers = new ArrayList();
            // customers holds the client ParseObjects from the first query. Matching is by object
            // id, and the original order is kept.
            for (ParseObject customerObject : (List<ParseObject>) customers) {
                if (unplannedIds.contains(customerObject.getObjectId())) {
                    Customer customer = new Customer();
                    customer.fromParseObject(customerObject);
                    unplannedCustomers.add(customer);
                }
            }
            viewModel.unplannedCustomers.postValue(unplannedCustomers);
        }
    }

    public PlanningResultCallback(PlanningViewModel viewModel, List plannedIds, List customerIds, List unplannedIds, List customers) {
        this.viewModel = viewModel;
        this.plannedIds = plannedIds;
        this.customerIds = customerIds;
        this.unplannedIds = unplannedIds;
        this.customers = customers;
    }
}
