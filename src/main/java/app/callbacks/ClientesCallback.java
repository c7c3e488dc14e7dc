/*
 * Turns one find result into work for whatever object target holds, casting it by mode, so each
 * caller must pair a mode with the matching type or the cast throws ClassCastException. Mode 0
 * treats the result as rows to drop from the local datastore and then starts a fresh query for the
 * current user's clients, which ListLoadCallback mode 0 receives. Modes 1 and 2 build lists and
 * publish them to live data. On error only mode 0 reacts; the other modes leave their live data
 * unchanged.
 */
package app.callbacks;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.AppUtils;
import com.zensanix.ClientesDravotixFragment;
import com.zensanix.R;

import parse.Customer;
import parse.ParseRef;
import planning.RouteCustomersViewModel;
import planning.DravotixViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Find callback with three consumers chosen by mode. 0 reloads the route fragment's clients, 1
 * feeds Customer objects to RouteCustomersViewModel, and any other value wraps the rows as
 * ParseRef for DravotixViewModel.
 */
public final class ClientesCallback implements FindCallback<ParseObject> {

    public final int mode;

    public final Object target;

    public ClientesCallback(int mode, Object target) {

        this.mode = mode;
        this.target = target;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {

        switch (mode) {

            case 0:

                // Obtención del set de clientes
                ClientesDravotixFragment fragment = (ClientesDravotixFragment) target;

                if(e == null) {

                    // The unpin is not awaited, so the new query runs alongside it.
                    ParseObject.unpinAllInBackground(list);

                    ParseUser currentUser = ParseUser.getCurrentUser();
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
                    query.whereEqualTo("Usuario", currentUser);
                    // Zona is compared with the user's Ciudad; requireNonNull throws a
                    // NullPointerException before the query is sent if that field is missing.
                    query.whereEqualTo("Zona", Objects.requireNonNull(currentUser.getString("Ciudad")));
                    query.orderByAscending("Nombre");
                    // At most 1000 clients come back; rows past that are not fetched.
                    query.setLimit(1000);
                    query.findInBackground(new ListLoadCallback(0, fragment));
                }

                else {

                    // Loading is cleared on error even when the toast below is skipped because
                    // fragment.isAdded() is false.
                    fragment.setLoading(false);

                    if(fragment.isAdded()) AppUtils.showMessage(fragment.requireContext().getApplicationContext(), fragment.context.getString(R.string.algo_salio_mal));
                }

                break;

            case 1:

                RouteCustomersViewModel viewModel = (RouteCustomersViewModel) target;

                if (e == null) {

                    Log.i("ListaClientes", list.toString());

                    List<Customer> fetchedList = new ArrayList<>();
                    for (ParseObject row : list) {

                        Customer customer = new Customer();
                        customer.fromParseObject(row);
                        fetchedList.add(customer);
                    }

                    // postValue may be called off the main thread, while the default branch uses
                    // setValue, which must run on the main thread.
                    viewModel.customersLive.postValue(fetchedList);
                }

                break;

            default:

                DravotixViewModel dravotixViewModel = (DravotixViewModel) target;

                if (e == null) {

                    List<ParseRef> fetchedList = new ArrayList<>();
                    for (ParseObject row : list) {

                        ParseRef ref = new ParseRef();
                        ref.object = row;
                        fetchedList.add(ref);
                    }

                    dravotixViewModel.dravotixLive.setValue(fetchedList);
                }

                break;
        }
    }
}
