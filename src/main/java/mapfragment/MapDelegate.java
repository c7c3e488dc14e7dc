/*
 * Makes the map delegate once the fragment has an activity. getMapAsync forwards at once when the
 * delegate exists and otherwise queues the callback; create hands the new MapImpl to the bridge
 * and then replays the queue in order.
 */
package mapfragment;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;

import app.mapfragment.lifecycle.LifecycleHelper;
import bridge.LifecycleBridge;

import java.util.ArrayList;

/**
 * The map fragment's lifecycle helper: makes the map delegate at the first lifecycle task queued once
 * the fragment has its activity, and keeps map callbacks asked for before that.
 */
public final class MapDelegate extends LifecycleHelper<MapImpl> {
    /** Set by LifecycleHelper just before create(). */
    public LifecycleBridge bridge;
    public final SupportMapFragment fragment;
    public final ArrayList<OnMapReadyCallback> mapCallbacks = new ArrayList<>();

    public MapDelegate(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public void create() {
        // Without an activity no delegate is made and queued callbacks stay waiting.
        if (fragment.getActivity() == null) return;
        MapImpl map = new MapImpl(fragment, new IMapFragmentDelegate());
        bridge.onDelegateCreated(map);
        for (OnMapReadyCallback callback : mapCallbacks) map.getMapAsync(callback);
        // Cleared after the replay, so no callback is called twice.
        mapCallbacks.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // The inherited delegate is null until create has run through the bridge.
        if (delegate != null) ((MapImpl) delegate).getMapAsync(callback);
        else mapCallbacks.add(callback);
    }
}
