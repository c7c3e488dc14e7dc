// Stands in for GoogleMap (Play services maps): the map handed to the code; each call goes to its delegate.
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    public final IGoogleMapDelegate delegate;

    public GoogleMap(IGoogleMapDelegate delegate) {
        this.delegate = delegate;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(delegate.addMarker(options));
    }

    public void moveCamera(CameraUpdate update) {
        delegate.moveCamera(update);
    }

    public void clear() {
        delegate.clear();
    }

    public CameraPosition getCameraPosition() {
        return delegate.getCameraPosition();
    }

    public float getMaxZoomLevel() {
        // Fixed at 21 here; the real map's maximum depends on map type and location.
        return IGoogleMapDelegate.MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return IGoogleMapDelegate.MIN_ZOOM;
    }

    public void setMyLocationEnabled(boolean enabled) {
        delegate.setMyLocationEnabled(enabled);
    }

    /** One of the map's listener interfaces; which one is not known: the build dropped its methods and its registration. */
    public interface FirstUnidentifiedListener {
    }

    /** Another of the map's listener interfaces, not known either (see FirstUnidentifiedListener). */
    public interface SecondUnidentifiedListener {
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
