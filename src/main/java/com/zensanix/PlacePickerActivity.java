/*
 * Lets the user pick a place on a map. onCreate wires the search and confirm buttons and asks for
 * the map; onMapReady, when a location permission is held, turns on the location layer and waits
 * for the last known location. showAddress is the one place a point becomes the choice: it keeps
 * the point, leaves one marker and shows the address or the raw coordinates.
 */
package com.zensanix;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import app.callbacks.ClickDispatcher;
import app.callbacks.DispatchingCallback;
import app.callbacks.MultiClickListener;
import base.BaseActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.CompletableTask;
import com.google.android.gms.tasks.ListenerEntry;
import com.google.android.gms.tasks.TaskExecutors;
import java.io.IOException;
import java.util.List;

/**
 * Picks a place: the map opens at the last known location, an address search moves it and marks
 * the place found; confirm returns latitude, longitude and "Direccion".
 */
public class PlacePickerActivity extends BaseActivity implements OnMapReadyCallback {
    public EditText searchEditText;
    public TextView direccionText;
    public GoogleMap googleMap;
    /**
     * Null until showAddress runs; it always holds the point of the current marker.
     */
    public LatLng selectedLatLng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);
        searchEditText = findViewById(R.id.etBuscarDireccion);
        direccionText = findViewById(R.id.tvDireccionPicker);
        findViewById(R.id.btnBuscarDireccion).setOnClickListener(new ClickDispatcher(5, this));
        findViewById(R.id.btnConfirmarUbicacion).setOnClickListener(new MultiClickListener(2, this));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapPicker)).getMapAsync(this);
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        googleMap = map;
        // Either fine or coarse location is enough; with neither, the map opens without the user's
        // location.
        if (hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                || hasPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            map.setMyLocationEnabled(true);
            CompletableTask lastLocation = new FusedLocationProviderClient(this).getLastLocation();
            // DispatchingCallback gets the last location on the main thread, so it may touch the
            // map.
            lastLocation.listeners.add(new ListenerEntry(TaskExecutors.MAIN_THREAD, new DispatchingCallback(this)));
            lastLocation.flushListeners();
        }
    }

    /** Marks the point, keeps it as the choice and shows its address. */
    public final void showAddress(LatLng point) {
        // Kept before geocoding, so a geocoder failure still leaves the point chosen.
        selectedLatLng = point;
        // Clearing first keeps exactly one marker on the map.
        googleMap.clear();
        MarkerOptions marker = new MarkerOptions();
        marker.position = point;
        googleMap.addMarker(marker);
        // Fallback text: a point at 1.5, 2.25 is shown as "1.5, 2.25" when no address is found.
        String direccion = point.latitude + ", " + point.longitude;
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(point.latitude, point.longitude, 1);
            // Only the first address's first line is used, and only when it exists.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                direccion = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            Log.e("PlacePicker", "geocoder", e);
        }
        direccionText.setText(direccion);
    }
}
