// Stands in for IMarkerDelegate (Play services maps): one marker's state on the map.
package com.google.android.gms.maps.model.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MarkerDelegate {
    public final IGoogleMapDelegate map;
    public LatLng position;
    /**
     * Title, snippet and icon are fixed when the marker is made, while a Play services marker can
     * change them later.
     */
    public final String title;
    public final String snippet;
    public final BitmapDescriptor icon;

    public MarkerDelegate(IGoogleMapDelegate map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    public void showInfoWindow() throws RemoteException {
        map.showInfoWindow(this);
    }

    public LatLng getPosition() throws RemoteException {
        return position;
    }

    public void setPosition(LatLng position) throws RemoteException {
        this.position = position;
        map.invalidate();
    }
}
