// Stands in for IPolylineDelegate (Play services maps): one polyline's state on the map.
package com.google.android.gms.maps.model.internal;

import android.os.RemoteException;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public final class PolylineDelegate {
    public final IGoogleMapDelegate map;
    public final PolylineOptions options;
    public final ArrayList<LatLng> points = new ArrayList<>();

    public PolylineDelegate(IGoogleMapDelegate map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void setPoints(List<LatLng> newPoints) throws RemoteException {
        points.clear();
        points.addAll(newPoints);
        map.invalidate();
    }
}
