/*
 * Handles a date picked for the visits screen: it empties the fragment's visit list and retitles
 * the action bar for that day. It then reads the visits the view model holds for the day to choose
 * between the empty view and the list, and, when a list value exists, starts a background read of
 * "LastFecha" entries from the local datastore. It reads and replaces the fragment's fields
 * directly, so the fragment must still be attached; requireActivity throws otherwise.
 */
package app.callbacks;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import androidx.lifecycle.LiveData;

import com.parse.ParseQuery;
import com.zensanix.AppUtils;
import com.zensanix.MainActivityDrawer;
import com.zensanix.VisitasFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.dravotix.ui.VisitasAdapter;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final VisitasFragment visitasFragment;
    /**
     * Reference date: a selected date that formats to the same text gets the "Visitas de hoy"
     * title.
     */
    public final int year;
    public final int month;
    public final int day;

    public DateSetListener(VisitasFragment visitasFragment, int year, int month, int day) {
        this.visitasFragment = visitasFragment;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        // The old list is cleared before it is replaced, so any other holder of that same list
        // object also sees it empty.
        visitasFragment.visitasList.clear();
        visitasFragment.visitasList = new ArrayList<>();
        visitasFragment.visitasAdapter = new VisitasAdapter(visitasFragment.visitasList, visitasFragment, visitasFragment.context);
        visitasFragment.visitasRecycler.setAdapter(visitasFragment.visitasAdapter);

        // Dates are compared by their formatted text. A failed cast to MainActivityDrawer or a
        // missing action bar throws before either title is set.
        if (!AppUtils.formatDate(this.year, this.month, this.day).equals(AppUtils.formatDate(selectedYear, selectedMonth, selectedDay))) {
            Objects.requireNonNull(((MainActivityDrawer) visitasFragment.requireActivity()).getSupportActionBar()).setTitle("Visitas de " + AppUtils.formatDate(selectedYear, selectedMonth, selectedDay));
        } else {
            Objects.requireNonNull(((MainActivityDrawer) visitasFragment.requireActivity()).getSupportActionBar()).setTitle("Visitas de hoy");
        }

        // LiveData.NOT_SET marks a value that has never been set
        Object value = visitasFragment.visitasViewModel.loadManagements(AppUtils.formatDate(selectedYear, selectedMonth, selectedDay)).mData;
        // Reads only the value the returned LiveData holds at this moment, without observing it;
        // null, not-set and an empty list all lead to the empty view.
        List list = (List) (value == LiveData.NOT_SET ? null : value);
        if (list == null) {
            visitasFragment.showProgress(false);
            visitasFragment.showEmpty(true);
        } else {
            if (list.isEmpty()) {
                visitasFragment.showProgress(false);
                visitasFragment.showEmpty(true);
            } else {
                visitasFragment.showEmpty(false);
                visitasFragment.showProgress(false);
                visitasFragment.visitasAdapter = new VisitasAdapter(visitasFragment.visitasList, visitasFragment, visitasFragment.context);
                visitasFragment.visitasRecycler.setAdapter(visitasFragment.visitasAdapter);
            }

            Log.i("OnstartSet", AppUtils.formatDate(selectedYear, selectedMonth, selectedDay));
            String fecha = AppUtils.formatDate(selectedYear, selectedMonth, selectedDay);
            // Runs only when a list value was present, even an empty one; the results go to
            // ListLoadCallback with mode 3 and the formatted date.
            ParseQuery query = ParseQuery.getQuery("LastFecha");
            query.fromLocalDatastore();
            query.findInBackground(new ListLoadCallback(3, fecha));
        }
    }
}
