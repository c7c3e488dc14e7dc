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

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import tasks.ListenerEntry;

/**
 * Picks a place: the map opens at the last known location, an address search moves it and marks
 * the place found; confirm returns latitude, longitude and "Direccion".
 */
public class PlacePickerActivity extends BaseActivity implements u5.c_2 {
    public EditText searchEditText;
    public TextView direccionText;
    public u5.a_2 googleMap;
    public LatLng selectedLatLng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);
        searchEditText = findViewById(R.id.etBuscarDireccion);
        direccionText = findViewById(R.id.tvDireccionPicker);
        findViewById(R.id.btnBuscarDireccion).setOnClickListener(new ClickDispatcher(5, this));
        findViewById(R.id.btnConfirmarUbicacion).setOnClickListener(new MultiClickListener(2, this));
        ((SupportMapFragment) y().C(R.id.mapPicker)).t0(this);
    }

    @Override
    public final void f(u5.a_2 map) {
        googleMap = map;
        if (hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                || hasPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            map.g();
            a6.z_2 lastLocation = new q5.f_2(this).getLastLocation();
            lastLocation.listeners.add(new ListenerEntry(a6.k_2.a, new DispatchingCallback(this)));
            lastLocation.flushListeners();
        }
    }

    /** Marks the point, keeps it as the choice and shows its address. */
    public final void showAddress(LatLng point) {
        selectedLatLng = point;
        googleMap.c();
        w5.g_2 marker = new w5.g_2();
        marker.e = point;
        googleMap.a(marker);
        String direccion = point.e + ", " + point.f;
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(point.e, point.f, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                direccion = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            Log.e("PlacePicker", "geocoder", e);
        }
        direccionText.setText(direccion);
    }
}
