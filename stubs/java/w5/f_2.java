// Stands in for Marker (Play services maps).
package w5;

import com.google.android.gms.maps.model.internal.MarkerDelegate;

public final class f_2 {
    public final MarkerDelegate a;

    public f_2(MarkerDelegate delegate) {
        this.a = delegate;
    }

    /** getTitle. */
    public String a() {
        return a.title;
    }
}
