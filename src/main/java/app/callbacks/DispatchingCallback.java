/*
 * Routes four unrelated async callbacks (a location task, a LiveData observer, a Parse count and
 * an activity result) through one class that holds a single target object. Each entry point casts
 * target to the type it serves, so an instance works only for the interface whose target type it
 * was built with, and any other use throws ClassCastException. The location result centres a map,
 * the observed date list marks unplanned days on a calendar, the count feeds a view model, and the
 * activity result either starts a cloud sync or re-enables signing.
 */
package app.callbacks;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarPagerAdapter;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zensanix.AppUtils;
import com.zensanix.ClientesSingle;
import com.zensanix.PlacePickerActivity;
import com.zensanix.R;
import com.zensanix.DravotixSuccesFragment;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import planning.CounterViewModel;
import sync.CloudSyncThread;

import java.util.ArrayList;
import java.util.List;

public final class DispatchingCallback implements ActivityResultCallback, OnCompleteListener, Observer, CountCallback {
    /**
     * Moves the picker's map to the last known location at zoom 17; if googleMap is still null the
     * location is dropped, not kept for later.
     */
    @Override public void onComplete(Task task){
        PlacePickerActivity placePicker = (PlacePickerActivity) this.target;
        // We need to handle a null task result in case getLastLocation returns null.
        if (task.isSuccessful() && task.getResult() != null) {
            // Task completed successfully
            LatLng latLng = new LatLng(((Location) task.getResult()).getLatitude(), ((Location) task.getResult()).getLongitude());
            if (placePicker.googleMap != null) {
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 17.0F);
                placePicker.googleMap.moveCamera(update);
            }
        } else {
            // Task failed with an exception
            Log.v("LocationActivity", "getLastLocation: exception", task.getException());
        }
    }
    /**
     * value must be a List of date strings in dd-MM-yyyy form; an empty list only hides
     * unplannedView, otherwise each date is selected on the calendar and given a decorator.
     */
    @Override public void onChanged(Object value){
        DravotixSuccesFragment fragment = (DravotixSuccesFragment) this.target;
        List dates = (List) value;
        if(dates.size() == 0){
            fragment.unplannedView.setVisibility(View.GONE);
        } else {
            Resources resources = fragment.context.getResources();
            Resources.Theme theme = fragment.context.getTheme();
            // Loaded once before the loop, so every decorator built below shares the same
            // drawable.
            Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.ic_calendar_sinplan, theme);
            for (String date : (List<String>) dates)
            {
                Log.i("Fechas sinplanear", date);
                // A string that does not match dd-MM-yyyy throws a DateTimeParseException out of
                // the observer, and later dates in the list are not marked.
                LocalDate localDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                MaterialCalendarView calendarView = fragment.calendarView;
                CalendarDay day = CalendarDay.from(localDate);
                if (day != null) {
                    calendarView.adapter.setDateSelected(day, true);
                }
                fragment.calendarView.setSelectionColor(fragment.context.getColor(R.color.colorPlomo));

                // A new decorator is appended on every pass, so n dates add n decorators; the
                // adapter is then pointed at the view's own list and invalidated so the calendar
                // redraws with them.
                MaterialCalendarView decoratedView = fragment.calendarView;
                DravotixDecorator decorator = new DravotixDecorator(fragment, drawable);

                ArrayList<DayViewDecorator> decorators = decoratedView.dayViewDecorators;
                decorators.add(decorator);
                CalendarPagerAdapter calendarAdapter = decoratedView.adapter;
                calendarAdapter.decorators = decorators;
                calendarAdapter.invalidateDecorators();
                fragment.calendarView.setSelectionMode(0);
            }
        }
    }
    /**
     * Only a successful count updates pendingCount; on an error the previous value stays as it
     * was.
     */
    @Override public void done(int count, ParseException e){
        CounterViewModel viewModel = (CounterViewModel) this.target;
        if (e == null){
            viewModel.pendingCount.setValue(count);
        }
    }
    public DispatchingCallback(Object target) {
        super();
        this.target = target;
    }
    /**
     * The one object shared by all four entry points; its runtime type must match the callback
     * that is invoked.
     */
    final Object target;

    @Override
    public void onActivityResult(Object data){
        ClientesSingle single = (ClientesSingle) this.target;
        ActivityResult result = (ActivityResult) data;
        int resultCode = result.getResultCode();
        // The sync runs on its own thread and the success alert is shown at once, without waiting
        // for the sync to finish.
        if(resultCode == Activity.RESULT_OK) {
            CloudSyncThread thread = new CloudSyncThread(single);
            thread.start();
            String title = single.getString(R.string.visita_exito);
            String message = single.getString(R.string.visita_exito_mensaje);
            AppUtils.showAlert(single, title, message);
        }else {
            // Any result other than RESULT_OK, including a cancel, re-enables the signature view
            // model so signing can be tried again.
            single.signatureViewModel.setEnabled(true);
        }
    }
}
