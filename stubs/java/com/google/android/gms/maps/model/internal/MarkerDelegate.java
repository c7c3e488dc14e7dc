// Stands in for IMarkerDelegate (Play services maps): one marker's state on the map.
package com.google.android.gms.maps.model.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public final class MarkerDelegate {
    public final v5.b_2 map;
    public LatLng position;
    public final String title;
    public final String snippet;
    public final BitmapDescriptor icon;

    public MarkerDelegate(v5.b_2 map, w5.g_2 options) {
        this.map = map;
        this.position = options.e;
        this.title = options.f;
        this.snippet = options.g;
        this.icon = options.h;
    }

    /** showInfoWindow. */
    public void L() throws RemoteException {
        map.showInfoWindow(this);
    }

    /** getPosition. */
    public LatLng f() throws RemoteException {
        return position;
    }

    public void setPosition(LatLng position) throws RemoteException {
        this.position = position;
        map.invalidate();
    }
}
