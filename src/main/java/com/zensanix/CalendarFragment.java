/*
 * First planning screen: a MaterialCalendarView marks the days that already have routes and lets
 * the user collect new days. onViewCreated fetches the user's "Dravotix" routes with their
 * clients, and the LiveData observer fills visitas and markedDays. onDateSelected then either
 * toggles a free day in fechas or, for a marked day, shows a button that adds clients to that day.
 * The next button hands the collected days on through ClickDispatcher kind 0.
 */
package com.zensanix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.callbacks.ActionClickListener;
import app.callbacks.CallbackDispatcher;
import app.callbacks.ClickDispatcher;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

import parse.Customer;
import parse.ParseRef;
import planning.DravotixCallback;
import planning.DravotixViewModel;

/**
 * First step of route planning: the days that already have a route are marked; the user picks new
 * days, or taps a marked day to add clients to it.
 */
public class CalendarFragment extends Fragment {
    public Context context;
    /**
     * Entries are read as ParseRef wrappers around the route ParseObjects.
     */
    public List visitas = new ArrayList();
    /** Days with a route. */
    public List<CalendarDay> markedDays = new ArrayList<>();
    /** Newly picked days. */
    public ArrayList<CalendarDay> fechas = new ArrayList<>();
    public MaterialCalendarView calendarView;
    public View loadingView;
    public Button dayButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        context = rootView.getContext();
        loadingView = rootView.findViewById(R.id.progressCalendar);
        calendarView = rootView.findViewById(R.id.calendarView);
        // Set before the listener, so taps follow this selection mode.
        calendarView.setSelectionMode(2);
        calendarView.setOnDateChangedListener(this::onDateSelected);
        dayButton = rootView.findViewById(R.id.btnPlanDia);
        rootView.findViewById(R.id.btnSiguienteCalendario).setOnClickListener(new ClickDispatcher(0, this));
        return rootView;
    }

    @Override
    public final void onViewCreated(View view) {
        DravotixViewModel viewModel = new ViewModelProvider(this).get(DravotixViewModel.class);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Dravotix");
        query.whereEqualTo("UsuarioPointer", ParseUser.getCurrentUser());
        query.include("ClientePointer");
        // Parse returns at most 1000 routes here. Days with routes beyond that are not marked.
        query.setLimit(1000);
        // Starts with an empty list for the callback to fill, and the result reaches the screen
        // through dravotixEntriesLive.
        query.findInBackground(new DravotixCallback(viewModel, new ArrayList()));
        viewModel.dravotixEntriesLive.observe(getViewLifecycleOwner(), new CallbackDispatcher(0, this));
    }

    public final void onDateSelected(MaterialCalendarView widget, CalendarDay day, boolean selected) {
        // A free day is added when selected and removed when deselected. remove takes out the
        // first equal day only.
        if (!markedDays.contains(day)) {
            if (selected) fechas.add(day);
            else fechas.remove(day);
            return;
        }
        // A day with a route stays marked; its clients come along so they show as planned.
        widget.adapter.setDateSelected(day, true);
        String fecha = day.date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        ArrayList<Customer> customers = new ArrayList<>();
        for (Object entry : visitas) {
            ParseObject route = ((ParseRef) entry).object;
            // For example, tapping a marked 14th collects the clients of every route with
            // checkIn_Fecha "14-<MM>-<yyyy>". Routes with no client pointer are skipped.
            if (fecha.equals(route.getString("checkIn_Fecha")) && route.getParseObject("ClientePointer") != null) {
                Customer customer = new Customer();
                customer.fromParseObject(route.getParseObject("ClientePointer"));
                customers.add(customer);
            }
        }
        dayButton.setText(context.getString(R.string.calendario_agregar_al_dia, fecha));
        // The button is set up again on each marked tap, so it always carries the last tapped day
        // and its clients.
        dayButton.setOnClickListener(new ActionClickListener(customers, 0, day));
        dayButton.setVisibility(View.VISIBLE);
    }
}
