/*
 * Shows the signed-in user's customers in a searchable list and opens a detail screen when one is
 * tapped. The view starts with an empty adapter. onStart then runs loadClientes, which queries the
 * local datastore and hands the results to ListRefreshCallback. onViewCreated also observes
 * RouteCustomersViewModel.loadCustomers through SwitchCallback. The search box in the options menu
 * filters the same adapter as the text changes, and the download item runs loadClientes again.
 * Later callbacks use the fields filled in onCreateView, so they assume the view exists;
 * onDestroyView detaches the list from its adapter.
 */
package com.zensanix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.callbacks.ListRefreshCallback;
import app.callbacks.SwitchCallback;
import app.callbacks.SwitchClickListener;
import app.dravotix.ui.ClientAdapter;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Objects;

import parse.Customer;
import planning.RouteCustomersViewModel;

/**
 * Acts as the adapter's click listener, so a tapped row reaches onClientSelected below.
 */
public class ListaClientesFragment extends Fragment implements ClientAdapter.ClientClickListener {
    public Context context;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ClientAdapter adapter;
    public RouteCustomersViewModel viewModel;
    public View view;
    public TextView panelText;
    public LinearLayout emptyLayout, panelLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns on this fragment's options menu so that onCreateOptionsMenu is called to add the
        // search and download items.
        setHasOptionsMenu();
        view = inflater.inflate(R.layout.fragment_lista_clientes, container, false);
        context = view.getContext();
        panelText = view.findViewById(R.id.txtPanel);
        recyclerView = view.findViewById(R.id.listaClientes);
        emptyLayout = view.findViewById(R.id.ltEmpty);
        panelLayout = view.findViewById(R.id.llPanel);
        progressBar = view.findViewById(R.id.progressClientes);
        recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        // The adapter starts empty; rows come in later from loadClientes or from the view model
        // observer.
        ArrayList<Customer> clients = new ArrayList<>();
        adapter = new ClientAdapter(clients, this, context);

        recyclerView.setAdapter(adapter);
        TextView newClient = view.findViewById(R.id.openNewCliente);
        newClient.setOnClickListener(new SwitchClickListener(1, this));
        return view;
    }

    @Override
    public final void onDestroyView() {

        // Sets the flag that Fragment checks after lifecycle callbacks to confirm the override
        // ran, in place of the super call.
        mCalled = true;
        // Detaching the adapter before dropping the references lets the old view hierarchy be
        // released while the fragment lives on; onCreateView fills these fields again when the
        // view comes back.
        recyclerView.setAdapter(null);
        recyclerView = null;
        view = null;
    }

    @Override
    public final void onStart() {

        // Reloads on every start, so returning to this screen refreshes the list.
        mCalled = true;
        loadClientes();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.cliente_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.buscar_cliente));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public final void onQueryTextSubmit() {
                }

                @Override
                public final void onQueryTextChange(String newText) {
                    // Reads the field on each keystroke and skips filtering while it is null.
                    ClientAdapter adapter = ListaClientesFragment.this.adapter;
                    if (adapter != null) {
                        adapter.filter.filter(newText);
                    }
                }
            });
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Only the download item is handled, and the method still returns false for every item,
        // that one included.
        switch (item.getItemId()) {
            case R.id.action_download:
                // User chose the "download" item, reload Clientes
                loadClientes();
            default:
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view) {

        viewModel = new ViewModelProvider(this).get(RouteCustomersViewModel.class);
        // Tying the observer to the view lifecycle owner ends updates when the view is destroyed,
        // so the callback does not outlive the views cleared in onDestroyView.
        viewModel.loadCustomers().observe(getViewLifecycleOwner(), new SwitchCallback(2, this));
    }

    @Override
    public final void onClientSelected(ParseObject parseCliente) {
        // Ignores taps that arrive after the fragment has left its activity, when there is no
        // activity to start from.
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(getActivity(), ClientesSingle.class);
            // SINGLE_TOP reuses a ClientesSingle already at the top of the stack instead of
            // stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("cliente", parseCliente);
            getActivity().startActivity(intent);
        }
    }

    public final void loadClientes() {
        // The query runs only when AppUtils.isOnline reports a connection; otherwise the user gets
        // the no-internet message and the list stays as it was.
        if (AppUtils.isOnline(context)) {
            setLoading(true);
            // Fetch and assign current user
            ParseObject currentUser = ParseUser.getCurrentUser();

            ParseQuery<ParseObject> clienteQuery = ParseQuery.getQuery("Clientes");
            clienteQuery.whereEqualTo("Usuario", currentUser);
            // Customers must belong to the current user and have a Zona equal to the user's
            // Ciudad; a null current user or a missing Ciudad makes this line throw.
            clienteQuery.whereEqualTo("Zona", Objects.requireNonNull(currentUser.getString("Ciudad")));
            // Caps the result at 2000 rows; any customers beyond that are not returned.
            clienteQuery.setLimit(2000);
            // Reads objects pinned in the device's local datastore rather than querying the
            // server.
            clienteQuery.fromLocalDatastore();
            // Runs off the main thread; ListRefreshCallback(0, this) receives the list or the
            // error once the query finishes.
            clienteQuery.findInBackground(new ListRefreshCallback(0, this));
        } else {
            AppUtils.showMessage(requireContext().getApplicationContext(), context.getString(R.string.sin_internet));
        }
    }

    /**
     * Shows or hides the progress bar.
     **/
    public final void setLoading(Boolean loading) {
        // loading is unboxed here, so passing null throws.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

}
