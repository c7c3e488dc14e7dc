/*
 * Compares a candidate list of date strings against the check-in dates of fetched rows and
 * publishes the candidates that no row used to viewModel.unplannedDates.
 */
package planning;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlannedDatesCallback implements FindCallback<ParseObject> {
    public final PlanningViewModel viewModel;
    public final List plannedDates;
    public final List allDates;

    @Override
    public final void done(List<ParseObject> result, ParseException exception) {
        // On failure nothing is published, so observers keep their previous value.
        if (exception == null) {
            Iterator iterator = result.iterator();
            while (iterator.hasNext()) {
                // Appends to the caller's list, so its earlier contents also count as planned.
                plannedDates.add(((ParseObject) iterator.next()).getString("checkIn_Fecha"));
            }
            ArrayList<String> unplannedDates = new ArrayList<>();
            // Exact string comparison that keeps allDates order and duplicates: allDates [d1, d2,
            // d3] with rows dated d2 gives [d1, d3].
            for (String date : (List<String>) allDates) {
                if (!plannedDates.contains(date)) {
                    unplannedDates.add(date);
                }
            }
            Log.i("Fechas sinplanificar", unplannedDates.toString());
            viewModel.unplannedDates.setValue(unplannedDates);
        }
    }

    public PlannedDatesCallback(PlanningViewModel viewModel, ArrayList plannedDates, ArrayList allDates) {
        this.viewModel = viewModel;
        this.plannedDates = plannedDates;
        this.allDates = allDates;
    }
}
