/*
 * Callback that receives the GoogleMap once it is ready.
 */
package app.mapfragment.callback;

import com.google.android.gms.maps.GoogleMap;

public interface MapReadyCallback {
    void onMapReady(GoogleMap map);
}
