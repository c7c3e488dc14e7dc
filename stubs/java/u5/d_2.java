// Stands in for GoogleMap's internal wrapper that carries an OnInfoWindowClickListener to the map delegate.
package u5;

import com.google.android.gms.maps.model.internal.MarkerDelegate;

public final class d_2 {
    public final a_2.c_2 listener;

    public d_2(a_2.c_2 listener) {
        this.listener = listener;
    }

    public void onInfoWindowClick(MarkerDelegate marker) {
        listener.onInfoWindowClick(new w5.f_2(marker));
    }
}
