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

    /** addMarker. */
    public Marker addMarker(MarkerOptions options) {
        return new Marker(delegate.addMarker(options));
    }

    /** moveCamera. */
    public void moveCamera(CameraUpdate update) {
        delegate.moveCamera(update);
    }

    /** clear. */
    public void clear() {
        delegate.clear();
    }

    /** getCameraPosition. */
    public CameraPosition getCameraPosition() {
        return delegate.getCameraPosition();
    }

    /** getMaxZoomLevel. */
    public float getMaxZoomLevel() {
        return IGoogleMapDelegate.MAX_ZOOM;
    }

    /** getMinZoomLevel. */
    public float getMinZoomLevel() {
        return IGoogleMapDelegate.MIN_ZOOM;
    }

    /** setMyLocationEnabled(true). */
    public void setMyLocationEnabled() {
        delegate.setMyLocationEnabled();
    }

    /** A map listener no code registers. */
    public interface a_3 {
    }

    /** A map listener no code registers. */
    public interface b_2 {
    }

    /** OnInfoWindowClickListener. */
    public interface c_2 {
        void onInfoWindowClick(Marker marker);
    }
}
