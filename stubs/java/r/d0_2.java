// Stands in for CameraUpdate (Play services maps): a camera move to a point at a zoom.
package r;

import com.google.android.gms.maps.model.LatLng;

public final class d0_2 {
    public final LatLng target;
    public final float zoom;

    public d0_2(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
