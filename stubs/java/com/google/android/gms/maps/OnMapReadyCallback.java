// Stands in for OnMapReadyCallback (Play services maps).
package com.google.android.gms.maps;

import com.google.android.gms.maps.GoogleMap;

public interface OnMapReadyCallback {
    /** onMapReady. */
    void onMapReady(GoogleMap map);
}
