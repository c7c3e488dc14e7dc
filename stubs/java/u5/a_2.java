// Stands in for GoogleMap (Play services maps): the map handed to the code; each call goes to its delegate.
package u5;

import com.google.android.gms.maps.model.CameraPosition;

public final class a_2 {
    public final v5.b_2 a;

    public a_2(v5.b_2 delegate) {
        this.a = delegate;
    }

    /** addMarker. */
    public w5.f_2 a(w5.g_2 options) {
        return new w5.f_2(a.addMarker(options));
    }

    /** moveCamera. */
    public void b(r.d0_2 update) {
        a.moveCamera(update);
    }

    /** clear. */
    public void c() {
        a.clear();
    }

    /** getCameraPosition. */
    public CameraPosition d() {
        return a.cameraPosition();
    }

    /** getMaxZoomLevel. */
    public float e() {
        return v5.b_2.MAX_ZOOM;
    }

    /** getMinZoomLevel. */
    public float f() {
        return v5.b_2.MIN_ZOOM;
    }

    /** setMyLocationEnabled(true). */
    public void g() {
        a.setMyLocationEnabled();
    }

    /** A map listener no code registers. */
    public interface a_3 {
    }

    /** A map listener no code registers. */
    public interface b_2 {
    }

    /** OnInfoWindowClickListener. */
    public interface c_2 {
        void onInfoWindowClick(w5.f_2 marker);
    }
}
