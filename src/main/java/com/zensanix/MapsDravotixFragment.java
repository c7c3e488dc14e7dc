/*
 * Shows the third step of route planning: two lists, one for the chosen clients and one for the
 * dates, above a child map, with save and edit buttons. The lists, buttons and map get their
 * behavior from callbacks given this fragment, which then read and change its public fields.
 */
package com.zensanix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClickDispatcher;
import app.callbacks.DravotixMapCallback;
import app.callbacks.MultiClickListener;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

import parse.Customer;

/**
 * Third step of route planning: the chosen clients on the map, joined in order, with the dates;
 * save creates the route entries.
 */
public class MapsDravotixFragment extends Fragment {
    /**
     * Public so the callbacks given this fragment can fill them; nothing in this class sets them.
     */
    public List<Customer> clientes;
    public ArrayList<String> planeados;
    public List<String> fechas;
    public RecyclerView clientesRecycler, fechasRecycler;
    public View rootView, saveButton, editButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_maps_dravotix, container, false);
        clientesRecycler = rootView.findViewById(R.id.rvClientesMapa);
        clientesRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        fechasRecycler = rootView.findViewById(R.id.rvFechasMapa);
        fechasRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        saveButton = rootView.findViewById(R.id.btnGuardarRuta);
        saveButton.setOnClickListener(new MultiClickListener(1, this));
        editButton = rootView.findViewById(R.id.btnEditarRuta);
        editButton.setOnClickListener(new ClickDispatcher(3, this));
        // The map is the child fragment declared in the layout; without it no map callback is set
        // and the lists and buttons still work.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapDravotix);
        if (mapFragment != null) {
            mapFragment.getMapAsync(new DravotixMapCallback(this));
        }
        return rootView;
    }

    /**
     * Both buttons are switched together, so save and edit cannot run while the other is locked.
     */
    public final void setUiEnabled(Boolean enabled) {
        saveButton.setEnabled(enabled);
        editButton.setEnabled(enabled);
    }
}
