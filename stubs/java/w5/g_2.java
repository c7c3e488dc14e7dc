// Stands in for MarkerOptions (Play services maps).
package w5;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public final class g_2 {
    /** position. */
    public LatLng e;
    /** title. */
    public String f;
    /** snippet. */
    public String g;
    /** icon. */
    public BitmapDescriptor h;
    /** draggable. */
    public boolean k;
}
