// Stands in for GoogleMap's internal wrapper that carries an OnInfoWindowClickListener to the map delegate.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.internal.MarkerDelegate;

public final class InfoWindowClickListenerWrapper {
    public final GoogleMap.OnInfoWindowClickListener listener;

    public InfoWindowClickListenerWrapper(GoogleMap.OnInfoWindowClickListener listener) {
        this.listener = listener;
    }

    public void onInfoWindowClick(MarkerDelegate marker) {
        listener.onInfoWindowClick(new Marker(marker));
    }
}
