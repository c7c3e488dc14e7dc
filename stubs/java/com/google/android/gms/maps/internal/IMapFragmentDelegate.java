// Stands in for IMapFragmentDelegate (Play services maps): the map fragment's map side; makes the map and its view.
package com.google.android.gms.maps.internal;

import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.LayoutInflater;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.ArrayList;

import app.mapfragment.lifecycle.IObjectWrapper;
import app.mapfragment.lifecycle.ObjectWrapper;
import remote.CallbackHandler;

public final class IMapFragmentDelegate {
    private GoogleMap map;
    private final ArrayList<OnMapReadyCallback> waiting = new ArrayList<>();

    // The map lives in memory: there is nothing to read from the options or the saved state, and
    // nothing runs in the background to pause or stop.
    public void onInflate(IObjectWrapper activity, GoogleMapOptions options, Bundle state) throws RemoteException {
    }

    public void onCreate(Bundle state) throws RemoteException {
    }

    public void onPause() throws RemoteException {
    }

    public void onStop() throws RemoteException {
    }

    /** The map is made with the first view; a later view shows the same map. */
    public IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle state) throws RemoteException {
        LayoutInflater layoutInflater = ObjectWrapper.unwrap(inflater);
        if (map == null) map = new GoogleMap(new IGoogleMapDelegate());
        ObjectWrapper<Object> view = new ObjectWrapper<>(map.delegate.createView(layoutInflater.getContext()));
        for (OnMapReadyCallback callback : waiting) getMapAsync(callback);
        waiting.clear();
        return view;
    }

    /** Hands the map, on the main thread, once it exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            waiting.add(callback);
        } else {
            GoogleMap ready = map;
            new CallbackHandler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
        }
    }
}
