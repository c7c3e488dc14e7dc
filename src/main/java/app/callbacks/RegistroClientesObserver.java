package app.callbacks;

import android.content.res.Resources;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseGeoPoint;
import com.zensanix.R;
import com.zensanix.RegistroClientesFragment;

/**
 * Observer for the client registration screen. onChanged receives a Boolean that controls the save
 * button. c receives the device Location used for the client marker.
 */
public final class RegistroClientesObserver implements androidx.lifecycle.Observer, a6.f_2 {
    public final RegistroClientesFragment fragment;

    public RegistroClientesObserver(RegistroClientesFragment registroClientesFragment) {
        this.fragment = registroClientesFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean enabled = (Boolean) obj;
        RegistroClientesFragment registroClientesFragment = this.fragment;
        // A true value makes the button clickable with the normal save icon. A false value makes
        // it unclickable with the unselected icon. A null value throws on unboxing.
        if (enabled) {
            registroClientesFragment.registrarButton.setClickable(true);
            Resources resources = registroClientesFragment.z();
            registroClientesFragment.registrarButton.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.mipmap.ic_save, null));
            return;
        }
        registroClientesFragment.registrarButton.setClickable(false);
        final View view = registroClientesFragment.registrarButton;
        Resources resources = registroClientesFragment.z();
        int drawableId = R.mipmap.ic_save_unsele;
        view.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(resources, drawableId, null));
    }

    @Override
    public final void c(Object obj) {
        Location location = (Location) obj;
        RegistroClientesFragment registroClientesFragment = this.fragment;
        if (location != null) {
            // The geo point is stored before the map check, so the client location is kept even
            // when the map is not ready yet.
            registroClientesFragment.clientLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            u5.a_2 googleMap = registroClientesFragment.googleMap;
            if (googleMap != null) {
                w5.g_2 markerOptions = new w5.g_2();
                markerOptions.g = registroClientesFragment.getString(R.string.ubicacion_cliente);
                markerOptions.e = latLng;
                markerOptions.k = false;
                markerOptions.f = registroClientesFragment.getString(R.string.cliente_tittle);
                markerOptions.h = androidx.activity.p_2.t(R.drawable.marker_clie);
                registroClientesFragment.clientMarker = googleMap.a(markerOptions);
                // At the minimum or maximum zoom, move to the default zoom level
                if (registroClientesFragment.googleMap.d().f == registroClientesFragment.googleMap.e() || registroClientesFragment.googleMap.d().f == registroClientesFragment.googleMap.f()) {
                    registroClientesFragment.googleMap.b(androidx.activity.o.y(latLng, 15.0f));
                    return;
                }
                // At any other zoom the camera only recentres when the zoom is exactly 15.0. The
                // comparison is an exact float match, so every other zoom leaves the camera in
                // place.
                if (registroClientesFragment.googleMap.d().f == 15.0f) {
                    registroClientesFragment.googleMap.b(androidx.activity.o.y(latLng, registroClientesFragment.googleMap.d().f));
                }
            }
        }
    }
}
