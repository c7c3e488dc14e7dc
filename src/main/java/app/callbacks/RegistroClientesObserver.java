/*
 * Links the client registration screen to two asynchronous sources. As a LiveData observer, it
 * makes the register button clickable with the ic_save background when the value is true, and
 * unclickable with ic_save_unsele when it is false. As a location task listener, it stores the
 * reported position as the client's ParseGeoPoint. When the map exists, it also adds a client
 * marker and may recentre the camera at zoom 15.
 */
package app.callbacks;

import android.content.res.Resources;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.parse.ParseGeoPoint;
import com.zensanix.R;
import com.zensanix.RegistroClientesFragment;

/**
 * Observer for the client registration screen. onChanged receives a Boolean that controls the save
 * button. c receives the device Location used for the client marker.
 */
public final class RegistroClientesObserver implements androidx.lifecycle.Observer, OnSuccessListener {
    public final RegistroClientesFragment fragment;

    public RegistroClientesObserver(RegistroClientesFragment registroClientesFragment) {
        this.fragment = registroClientesFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The emitted value must not be null, since it is unboxed in the test below.
        Boolean enabled = (Boolean) obj;
        RegistroClientesFragment registroClientesFragment = this.fragment;
        if (enabled) {
            registroClientesFragment.registrarButton.setClickable(true);
            Resources resources = registroClientesFragment.getResources();
            registroClientesFragment.registrarButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.mipmap.ic_save, null));
            return;
        }
        registroClientesFragment.registrarButton.setClickable(false);
        final View view = registroClientesFragment.registrarButton;
        Resources resources = registroClientesFragment.getResources();
        int drawableId = R.mipmap.ic_save_unsele;
        view.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(resources, drawableId, null));
    }

    @Override
    public final void onSuccess(Object obj) {
        Location location = (Location) obj;
        RegistroClientesFragment registroClientesFragment = this.fragment;
        // A null location leaves clientLocation and the map as they were.
        if (location != null) {
            // The point is stored before the map check, so it is kept even when googleMap is not
            // ready yet and no marker is drawn.
            registroClientesFragment.clientLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            GoogleMap googleMap = registroClientesFragment.googleMap;
            if (googleMap != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.snippet = registroClientesFragment.getString(R.string.ubicacion_cliente);
                markerOptions.position = latLng;
                markerOptions.draggable = false;
                markerOptions.title = registroClientesFragment.getString(R.string.cliente_tittle);
                markerOptions.icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_clie);
                registroClientesFragment.clientMarker = googleMap.addMarker(markerOptions);
                // At the minimum or maximum zoom, move to the default zoom level
                if (registroClientesFragment.googleMap.getCameraPosition().zoom == registroClientesFragment.googleMap.getMaxZoomLevel() || registroClientesFragment.googleMap.getCameraPosition().zoom == registroClientesFragment.googleMap.getMinZoomLevel()) {
                    // For example, a camera at the map's minimum zoom jumps to the client's
                    // position at zoom 15.
                    registroClientesFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
                    return;
                }
                // At exactly 15 the camera is centred on the client with its zoom unchanged; any
                // other zoom, such as 12, leaves the camera where it is.
                if (registroClientesFragment.googleMap.getCameraPosition().zoom == 15.0f) {
                    registroClientesFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, registroClientesFragment.googleMap.getCameraPosition().zoom));
                }
            }
        }
    }
}
