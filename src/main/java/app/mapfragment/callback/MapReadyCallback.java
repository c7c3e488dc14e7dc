package app.mapfragment.callback;

import maps.MapController;

public interface MapReadyCallback {
    /**
     * Single abstract method, so a lambda can implement this callback.
     */
    void onMapReady(MapController map);
}
