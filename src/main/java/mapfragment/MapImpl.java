/*
 * Pairs a map fragment with its remote map delegate and forwards map requests to that delegate.
 */
package mapfragment;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;

import app.mapfragment.lifecycle.LifecycleDelegate;

/**
 * The map fragment's lifecycle delegate: the fragment and its map side.
 */
public final class MapImpl implements LifecycleDelegate {
    public final SupportMapFragment fragment;
    public final IMapFragmentDelegate remoteDelegate;

    public MapImpl(SupportMapFragment fragment, IMapFragmentDelegate remoteDelegate) {
        this.fragment = fragment;
        this.remoteDelegate = remoteDelegate;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Forwarded unchanged; the remote delegate decides when the callback runs.
        remoteDelegate.getMapAsync(callback);
    }
}
