/*
 * A click listener whose action depends on the kind code given at construction. Its two untyped
 * payloads are cast inside onClick. Kind 0 reads them as a customer list and a calendar day, then
 * navigates from the calendar screen to the client list with that day and the customers' object
 * ids. Any other kind reads them as a registration fragment and a menu item and forwards the item
 * to the fragment's options handler.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.parse.ParseObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.zensanix.R;
import com.zensanix.RegistroActivityFragment;
import parse.Customer;

import java.util.ArrayList;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
        public ActionClickListener(Object first, int kind, Object second) {
            this.kind = kind;
            this.first = first;
            this.second = second;
        }

        @Override
        public void onClick(View view) {
            switch (kind) {
                case 0 -> {
                    List<Customer> filteredList = (List<Customer>) first;
                    CalendarDay day = (CalendarDay) second;
                    ArrayList<CalendarDay> dates = new ArrayList<>();
                    ArrayList<String> planeados = new ArrayList<>();
                    for (Customer client : filteredList) {
                        // Only each customer's object id goes into the bundle under "planeados";
                        // an empty list gives an empty id list.
                        ParseObject parseObject = client.toParseObject();
                        planeados.add(parseObject.getObjectId());
                    }
                    // The one chosen day is wrapped in a list, so the destination still gets a
                    // list under "fechas".
                    dates.add(day);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fechas", dates);
                    bundle.putSerializable("planeados", planeados);
                    androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_calendarFragment_to_clientesDravotixFragment, bundle, null);

                }
                default -> {
                    // Every kind other than 0 ends up here, so first must be a
                    // RegistroActivityFragment and second a MenuItem, or the casts throw
                    // ClassCastException.
                    RegistroActivityFragment fragment = (RegistroActivityFragment) first;
                    MenuItem menuItem = (MenuItem) second;
                    fragment.onOptionsItemSelected(menuItem);

                }
            }
        }
    }
