/*
 * Shows a Google map next to client details and loads the clients that have no assigned user.
 * onCreateView binds the views and asks the nested map fragment for its map, which onMapReady
 * stores; until then map is null. onViewCreated puts a fresh LiveData in ClientsViewModel, starts
 * the Clientes query whose QueryCallback fills it, and observes it with
 * GeolocalizarClientesCallback, which receives this fragment.
 */
package com.zensanix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import app.callbacks.QueryCallback;
import app.callbacks.GeolocalizarClientesCallback;
import app.callbacks.ClickDispatcher;

import planning.ClientsViewModel;

public class GeolocalizarClientes extends Fragment implements OnMapReadyCallback {

    // Fields
    public Context context;
    public GoogleMap map;
    public AutoCompleteTextView searchField;
    public Button registrarButton;
    public TextView clienteText, direccionText, telefonoText, contactoText;
    public ParseObject selectedCliente;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflate the view
        View view = inflater.inflate(R.layout.geolocalizar_clientes_fragment, container, false);
        context = view.getContext();

        // Initialize UI components
        searchField = view.findViewById(R.id.etSearch);
        registrarButton = view.findViewById(R.id.btnRegistrar);
        clienteText = view.findViewById(R.id.txtCliente);
        direccionText = view.findViewById(R.id.txtDirCliente);
        telefonoText = view.findViewById(R.id.txtTeleClient);
        contactoText = view.findViewById(R.id.txtContacto);

        // Retrieve the SupportMapFragment
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.gmap);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        return view;
    }

    @Override
    public final void onViewCreated(View view) {
        // Initialize ViewModel
        ClientsViewModel clientsViewModel = new ViewModelProvider(this).get(ClientsViewModel.class);

        // Initialize the LiveData objects
        clientsViewModel.clients = new MutableLiveData<>();

        // Setup Parse query to get clients
        ParseQuery<ParseObject> clients = ParseQuery.getQuery("Clientes");
        clients.whereDoesNotExist("Usuario");
        clients.orderByAscending("Nombre");
        // Raises Parse's default of 100 results; clients beyond 3000 are not loaded.
        clients.setLimit(3000);
        clients.findInBackground(new QueryCallback(1, clientsViewModel));

        // Setup LiveData observer
        clientsViewModel.clients.observe(getViewLifecycleOwner(), new GeolocalizarClientesCallback(this));

        // Setup register button click listener
        registrarButton.setOnClickListener(new ClickDispatcher(2, this));
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Store reference to the map
        map = googleMap;
    }
}
