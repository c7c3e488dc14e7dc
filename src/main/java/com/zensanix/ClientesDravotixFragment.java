/*
 * Second planning screen. It shows the candidate clients from RouteCustomersViewModel in one list
 * and the clients chosen for the route in another. The dates come from the arguments, either
 * ready-made strings or CalendarDay values, together with the ids already planned. The search box
 * filters the candidate adapter. The next button passes the route on through ScreenClickHandler
 * kind 0. Each new candidate list rebuilds both adapters so that no client appears in both.
 */
package com.zensanix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CalendarNavListener;
import app.callbacks.ClientesCallback;
import app.callbacks.HideListRunnable;
import app.callbacks.MultiCallback;
import app.callbacks.ScreenClickHandler;
import app.callbacks.ToggleListClickListener;
import app.dravotix.ui.ClienteDravotixAdapter;
import app.dravotix.ui.RouteClientAdapter;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

import parse.Customer;
import planning.RouteCustomersViewModel;

/**
 * Second step of route planning: the zone's clients; a tap moves one into the route, whose
 * clients and dates then go on to the map.
 */
public class ClientesDravotixFragment extends Fragment implements RouteClientAdapter.RouteSelectionListener {
    public Context context;
    public View rootView, emptyView, progressView;
    /** The chosen dates as "dd-MM-yyyy". */
    public ArrayList<String> fechas = new ArrayList<>();
    /** Ids of the clients already planned for the day (shown checked). */
    public ArrayList<String> planeados;
    public RouteCustomersViewModel viewModel;
    public RecyclerView clientesRecyclerView, seleccionadosRecyclerView;
    public RouteClientAdapter routeAdapter;
    public ClienteDravotixAdapter clienteAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu();
        rootView = inflater.inflate(R.layout.fragment_clientes_dravotix, container, false);
        context = rootView.getContext();
        if (mArguments != null) {
            // "fechasString" wins over "fechas". Only when it is missing are the CalendarDay
            // values formatted, for example a day on the 3rd becoming "03-<MM>-<yyyy>".
            if (mArguments.containsKey("fechasString")) {
                fechas = new ArrayList<>((List<String>) mArguments.getSerializable("fechasString"));
            } else if (mArguments.getSerializable("fechas") != null) {
                DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
                for (CalendarDay day : (List<CalendarDay>) mArguments.getSerializable("fechas")) fechas.add(day.date.format(format));
            }
            planeados = mArguments.getStringArrayList("planeados");
        }
        // Never null after this, so later code can check membership without a null test.
        if (planeados == null) planeados = new ArrayList<>();

        emptyView = rootView.findViewById(R.id.tvSinClientes);
        progressView = rootView.findViewById(R.id.progressDravotix);
        clientesRecyclerView = rootView.findViewById(R.id.rvClientesDravotix);
        clientesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        seleccionadosRecyclerView = rootView.findViewById(R.id.rvSeleccionados);
        seleccionadosRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty and has no route adapter, so there is nothing to move until the first
        // candidate list arrives.
        clienteAdapter = new ClienteDravotixAdapter(new ArrayList<>(), context, null);
        seleccionadosRecyclerView.setAdapter(clienteAdapter);

        TextView clientesLabel = rootView.findViewById(R.id.tvListaClientes);
        // The label toggles its list open and closed.
        clientesLabel.setOnClickListener(new ToggleListClickListener(this, clientesRecyclerView, clientesLabel));
        // The route's header folds the candidates away to give the route room.
        rootView.findViewById(R.id.tvSeleccionados).setOnClickListener(v ->
                v.post(new HideListRunnable(this, clientesRecyclerView, clientesLabel)));
        rootView.findViewById(R.id.btnCalendarioDravotix).setOnClickListener(new CalendarNavListener());
        rootView.findViewById(R.id.btnSiguienteDravotix).setOnClickListener(new ScreenClickHandler(0, this));
        return rootView;
    }

    @Override
    public final void onViewCreated(View view) {
        viewModel = new ViewModelProvider(this).get(RouteCustomersViewModel.class);
        MutableLiveData<List<Customer>> customers = viewModel.loadCustomers();
        customers.observe(getViewLifecycleOwner(), new MultiCallback(0, this));
        // Runs after MultiCallback has made the new candidate adapter: the route keeps its clients
        // and moves them back into that adapter.
        customers.observe(getViewLifecycleOwner(), list -> {
            if (routeAdapter == null) return;
            // Copies the route first, because the adapter is replaced below.
            ArrayList<Customer> route = new ArrayList<>(clienteAdapter.clientes);
            for (Customer customer : route) {
                String id = customer.toParseObject().getObjectId();
                // Matched by object id. Both the filtered list and the full list lose the client,
                // so clearing the search does not bring a routed client back. For example, with A
                // in the route and a new list of A and B, the candidates show only B.
                routeAdapter.clients.removeIf(c -> id.equals(c.toParseObject().getObjectId()));
                routeAdapter.allClients.removeIf(c -> id.equals(c.toParseObject().getObjectId()));
            }
            routeAdapter.notifyDataSetChanged();
            // The new route adapter holds routeAdapter, which lets it send clients back to the
            // candidates.
            clienteAdapter = new ClienteDravotixAdapter(route, context, routeAdapter);
            seleccionadosRecyclerView.setAdapter(clienteAdapter);
        });
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cliente_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.buscar_cliente));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public final void onQueryTextSubmit() {
                }

                @Override
                public final void onQueryTextChange(String newText) {
                    // Before the first candidate list arrives, typing filters nothing.
                    if (routeAdapter != null) routeAdapter.getFilter().filter(newText);
                }
            });
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Loading stays on until ClientesCallback kind 0 handles the result.
        if (item.getItemId() == R.id.action_download) {
            // The local copy is dropped and the zone's clients are read again from the server.
            setLoading(true);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
            query.whereEqualTo("Usuario", ParseUser.getCurrentUser());
            query.fromLocalDatastore();
            // The callback gets this fragment, so it can update the lists and the loading state.
            query.findInBackground(new ClientesCallback(0, this));
            return true;
        }
        return false;
    }

    public final void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the hidden indicator takes no space.
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
