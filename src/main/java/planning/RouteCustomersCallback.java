/*
 * Receives the signed-in user's Clientes rows and records their object ids in the shared clientIds
 * list. It then starts a Dravotix query for the current month and passes the ids, the shared lists
 * and the fetched rows to PlanningResultCallback.
 */
package planning;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * First step of the unplanned-customer chain: it collects the user's client ids, then queries this
 * month's Dravotix entries.
 */
public final class RouteCustomersCallback implements FindCallback<ParseObject> {
    public final PlanningViewModel viewModel;
    public final List clientIds;
    public final List plannedIds;
    public final List unplannedIds;

    @Override
    public final void done(List<ParseObject> result, ParseException exception) {
        // On failure the chain stops and unplannedCustomers receives no value.
        if (exception == null) {
            Iterator iterator = result.iterator();
            while (iterator.hasNext()) {
                clientIds.add(((ParseObject) iterator.next()).getObjectId());
            }
            Log.i("Planificacionc", clientIds.toString());
            // Formats the current date as a dash, two-digit month, dash and four-digit year; the
            // substring match below catches only checkIn_Fecha values that contain the month and
            // year in that form.
            DateFormat monthFormat = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Dravotix");
            // Rows past 5000 are not returned and so never mark a customer as planned.
            query.setLimit(5000);
            // A pointer built from the id alone is enough for this equality filter.
            query.whereEqualTo("UsuarioPointer", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
            query.include("ClientePointer");
            query.whereContains("checkIn_Fecha", monthFormat.format(new Date()));
            // The fetched client objects go on as customers, so Customer objects can be built
            // without another query.
            query.findInBackground(new PlanningResultCallback(viewModel, plannedIds, clientIds, unplannedIds, result));
        }
    }

    public RouteCustomersCallback(PlanningViewModel viewModel, ArrayList clientIds, ArrayList plannedIds, ArrayList unplannedIds) {
        this.viewModel = viewModel;
        this.clientIds = clientIds;
        this.plannedIds = plannedIds;
        this.unplannedIds = unplannedIds;
    }
}
