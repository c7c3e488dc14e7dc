/*
 * Checks, from query results holding ClientePointer, whether every client in clientIds is planned,
 * and updates ToggleViewModel. It collects the pointed-to ids into plannedIds and copies each
 * missing id into unplannedClients. All three lists come from the caller and are appended to,
 * never cleared. When no client is missing, it starts a second query for the current user's
 * Dravotix records of this month and hands them to FechaSinPlanCallback.
 */
package app.callbacks;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zensanix.AppUtils;

import planning.ToggleViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class PlanificacionCallback implements FindCallback<ParseObject>{
    public final List plannedIds;
    public final List clientIds;
    public final List unplannedClients;
    public final ToggleViewModel viewModel;

    @Override
    public final void done(final List<ParseObject> list, final ParseException e) {
        Calendar calendar;
        // On a query error nothing is updated, and hasUnplannedClients keeps its previous value.
        if (e == null) {
            for (final ParseObject object : list) {
                if (object.getParseObject("ClientePointer") != null && object.getParseObject("ClientePointer").getObjectId() != null) {
                    plannedIds.add(object.getParseObject("ClientePointer").getObjectId());
                }
            }

            String qMsg;
            Log.i("Planificacionr", plannedIds.toString());

            for (int i = 0; i < clientIds.size(); i++) {
                // contains compares with equals. Example: clientIds [a, b, c] with plannedIds [a,
                // c] leaves unplannedClients holding [b], so hasUnplannedClients becomes true.
                if (plannedIds.contains(clientIds.get(i))) {
                    qMsg = "cliente Planificado";
                } else {
                    unplannedClients.add(clientIds.get(i));
                    qMsg = "cliente no Planificado";
                }
                Log.i("Planificacioni", qMsg);
            }

            Log.i("Planificacions", unplannedClients.toString());

            // hasUnplannedClients becomes true if any client is unplanned. The month check below runs
            // only when every client is planned.
            if (unplannedClients.size() > 0) {
                viewModel.hasUnplannedClients.setValue(Boolean.TRUE);
            } else {
                viewModel.hasUnplannedClients.setValue(Boolean.FALSE);
                calendar = Calendar.getInstance();
                final Calendar calendar2 = Calendar.getInstance();

                // First instant of the current month
                calendar.setTime(new Date());
                // Example: in a 30-day month the range runs from day 1 at 00:00:00 to day 30 at
                // 23:59:59. The millisecond field is left at its current value in both.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                // Last second of the current month
                calendar2.setTime(new Date());
                calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));
                calendar2.set(Calendar.HOUR_OF_DAY, 23);
                calendar2.set(Calendar.MINUTE, 59);
                calendar2.set(Calendar.SECOND, 59);

                final Date startDate = calendar.getTime();
                final Date endDate = calendar2.getTime();

                final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                final String startDateS = sdf.format(startDate);
                final String endDateS = sdf.format(endDate);
                Log.i("Fecha first", startDateS);
                Log.i("Fecha last", endDateS);

                ArrayList<Date> weekDays = AppUtils.getDatesBetween(startDate, endDate);
                ArrayList<String> registros = new ArrayList<>();
                ArrayList<String> weekdaysList = new ArrayList<>();


                for (final Date date : weekDays) {
                    // The month's dates are turned into dd-MM-yyyy text, the same form that the
                    // query filter below matches against.
                    weekdaysList.add(sdf.format(date));
                }

                final SimpleDateFormat sdf2 = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
                // monthYear has the form -MM-yyyy, so whereContains matches every checkIn_Fecha
                // string of this month written as dd-MM-yyyy, whatever the day.
                String monthYear = sdf2.format(new Date());
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Dravotix");
                // A Parse query returns 100 results by default, and this raises the cap to 5000.
                query.setLimit(5000);
                query.whereEqualTo("UsuarioPointer", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                query.whereContains("checkIn_Fecha", monthYear);
                // registros starts empty and is passed to FechaSinPlanCallback together with the
                // month's formatted dates.
                query.findInBackground(new FechaSinPlanCallback(registros, weekdaysList, viewModel));
            }
        }
    }

    public PlanificacionCallback(final List plannedIds, final List clientIds, final List unplannedClients, final ToggleViewModel viewModel){
        this.plannedIds = plannedIds;
        this.clientIds = clientIds;
        this.unplannedClients = unplannedClients;
        this.viewModel = viewModel;
    }
}
