package mapfragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.MapFragmentDelegate;

import app.mapfragment.lifecycle.LifecycleDelegate;

/**
 * The map fragment's lifecycle delegate: the fragment and its map side.
 */
public final class MapImpl implements LifecycleDelegate {
    public final SupportMapFragment fragment;
    public final MapFragmentDelegate remoteDelegate;

    public MapImpl(SupportMapFragment fragment, MapFragmentDelegate remoteDelegate) {
        this.fragment = fragment;
        this.remoteDelegate = remoteDelegate;
    }

    public void getMapAsync(u5.c_2 callback) {
        remoteDelegate.getMapAsync(callback);
    }
}
