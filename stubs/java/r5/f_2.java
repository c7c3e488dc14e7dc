// Stands in for IPolylineDelegate (Play services maps): one polyline's state on the map.
package r5;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class f_2 {
    public final v5.b_2 map;
    public final w5.i_2 options;
    public final ArrayList<LatLng> points = new ArrayList<>();

    public f_2(v5.b_2 map, w5.i_2 options) {
        this.map = map;
        this.options = options;
    }

    /** setPoints. */
    public void z(List<LatLng> newPoints) throws RemoteException {
        points.clear();
        points.addAll(newPoints);
        map.invalidate();
    }
}
