/*
 * Screen shown after planning, or as a reminder. It lists every day from today to the end of the
 * month, fetches the user's routes for the current month, and passes both to PlannedDatesCallback.
 * The result comes back through the unplannedDates LiveData, which DispatchingCallback shows on
 * the calendar. The two buttons lead back into planning or to the start screen.
 */
package com.zensanix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.callbacks.DispatchingCallback;
import app.callbacks.ScreenClickHandler;
import app.callbacks.SwitchClickListener;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import planning.PlannedDatesCallback;
import planning.PlanningViewModel;

/**
 * End of route planning ("isInicial" true) or a reminder ("isInicial" false): the days left of this
 * month that have no route yet.
 */
public class DravotixSuccesFragment extends Fragment {
    public Context context;
    public View unplannedView;
    public MaterialCalendarView calendarView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dravotix_succes, container, false);
        context = rootView.getContext();
        unplannedView = rootView.findViewById(R.id.llSinPlanificar);
        calendarView = rootView.findViewById(R.id.calendarSinPlan);
        // Display only: the days are marked by the code, not picked.
        calendarView.setSelectionMode(0);
        // Missing arguments count as false, which gives the reminder title.
        boolean inicial = mArguments != null && mArguments.getBoolean("isInicial");
        ((TextView) rootView.findViewById(R.id.tvDravotixTitulo)).setText(inicial ? R.string.dravotix_exito : R.string.dravotix_recordatorio);
        // SwitchClickListener kind 3 and ScreenClickHandler kind 5 both receive the root view, not
        // the fragment.
        rootView.findViewById(R.id.btnPlanificarMas).setOnClickListener(new SwitchClickListener(3, rootView));
        rootView.findViewById(R.id.btnIrInicio).setOnClickListener(new ScreenClickHandler(5, rootView));
        return rootView;
    }

    @Override
    public final void onViewCreated(View view) {
        PlanningViewModel viewModel = new ViewModelProvider(this).get(PlanningViewModel.class);
        // A new LiveData with no value, so an earlier result kept in the ViewModel is not
        // delivered again to this view.
        viewModel.unplannedDates = new MutableLiveData<>();
        Date today = new Date();
        Calendar lastDay = Calendar.getInstance();
        lastDay.setTime(today);
        // Same time of day as today, so getDatesBetween includes the last day. For example, on the
        // 29th of a 30-day month it gives the 29th and 30th.
        lastDay.set(Calendar.DAY_OF_MONTH, lastDay.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        ArrayList<String> days = new ArrayList<>();
        // Formatted with the same pattern as the stored checkIn_Fecha values, so the two can be
        // compared as strings.
        for (Date day : AppUtils.getDatesBetween(today, lastDay.getTime())) days.add(format.format(day));

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Dravotix");
        query.whereEqualTo("UsuarioPointer", ParseUser.getCurrentUser());
        // A substring match on "-MM-yyyy" picks every stored "dd-MM-yyyy" date of the current
        // month and year.
        query.whereContains("checkIn_Fecha", new SimpleDateFormat("-MM-yyyy", Locale.getDefault()).format(new Date()));
        query.setLimit(1000);
        // The callback receives this month's remaining days along with the routes it fetched.
        query.findInBackground(new PlannedDatesCallback(viewModel, new ArrayList(), days));
        viewModel.unplannedDates.observe(getViewLifecycleOwner(), new DispatchingCallback(this));
    }
}
