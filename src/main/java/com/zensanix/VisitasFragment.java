/*
 * Lists one day's visits. onViewCreated observes DravotixViewModel and asks it for today's visits;
 * every answer rebuilds the adapter and shows the list or the empty text. The date button opens a
 * picker whose choice goes to DateSetListener, and the menu action uploads the visits held in the
 * local datastore.
 */
package com.zensanix;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.DateSetListener;
import app.callbacks.QueryFindCallback;
import app.dravotix.ui.VisitasAdapter;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Calendar;

import planning.DravotixViewModel;

/**
 * The visits (Gestion rows) of one day, today first; the date button picks another day.
 */
public class VisitasFragment extends Fragment {
    public Context context;
    /**
     * Replaced, not changed, on every answer, so the adapter must be built again with it.
     */
    public ArrayList visitasList = new ArrayList<>();
    public VisitasAdapter visitasAdapter;
    public RecyclerView visitasRecycler;
    public DravotixViewModel visitasViewModel;
    public View progressView, emptyView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu();
        View rootView = inflater.inflate(R.layout.fragment_visitas, container, false);
        context = rootView.getContext();
        progressView = rootView.findViewById(R.id.progressVisitas);
        emptyView = rootView.findViewById(R.id.tvSinVisitas);
        visitasRecycler = rootView.findViewById(R.id.rvVisitas);
        visitasRecycler.setLayoutManager(new LinearLayoutManager(context));
        visitasAdapter = new VisitasAdapter(visitasList, this, context);
        visitasRecycler.setAdapter(visitasAdapter);
        // The picker always opens at today, not at the day last picked.
        rootView.findViewById(R.id.btnElegirFecha).setOnClickListener(v -> {
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH), day = today.get(Calendar.DAY_OF_MONTH);
            // DateSetListener also gets today's year, month and day; Calendar months start at 0.
            new DatePickerDialog(context, new DateSetListener(this, year, month, day), year, month, day).show();
        });
        return rootView;
    }

    @Override
    public final void onViewCreated(View view) {
        visitasViewModel = new ViewModelProvider(this).get(DravotixViewModel.class);
        // Every answer of a day's query (today now, a picked day later) replaces the list.
        visitasViewModel.managementsLive.observe(getViewLifecycleOwner(), list -> {
            visitasList = new ArrayList<>(list);
            visitasAdapter = new VisitasAdapter(visitasList, this, context);
            visitasRecycler.setAdapter(visitasAdapter);
            showProgress(false);
            // An empty day hides the list and shows the empty text.
            showEmpty(list.isEmpty());
        });
        // Today's visits load first; a picked day loads later through the same observer.
        visitasViewModel.loadManagements(AppUtils.currentDate());
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.visitas_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_subir_visitas) {
            // Visits kept only on the device are sent to the server.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
            // Only rows of the current user held on the device are read here; QueryFindCallback
            // gets them with the context.
            query.fromLocalDatastore();
            query.whereEqualTo("Usuario", ParseUser.getCurrentUser());
            query.findInBackground(new QueryFindCallback(2, context));
            return true;
        }
        // Other items are left to the activity or other fragments.
        return false;
    }

    public final void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void showEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The list and the empty text are never shown together.
        visitasRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
