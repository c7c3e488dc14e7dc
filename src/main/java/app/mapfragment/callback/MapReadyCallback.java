package app.mapfragment.callback;

public interface MapReadyCallback {
    /**
     * Single abstract method, so a lambda can implement this callback.
     */
    void onMapReady(u5.a_2 map);
}
