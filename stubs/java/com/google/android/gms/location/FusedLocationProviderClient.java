// Stands in for FusedLocationProviderClient (Play services location): reads the device's android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.CompletableTask;
import java.util.Collections;
import java.util.HashMap;

public final class FusedLocationProviderClient extends GoogleApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** The flushLocations call (method key 2422), run on the client. */
    public static final RemoteCall FLUSH_LOCATIONS = (client, task) -> {
        client.flush();
        task.setResult(null);
    };

    public final LocationManager manager;
    private final HashMap<LocationCallback, LocationListener> updates = new HashMap<>();

    /** LocationServices.getFusedLocationProviderClient. */
    public FusedLocationProviderClient(Context context) {
        manager = context.getSystemService(LocationManager.class);
    }

    /** The newest fix any provider knows, or null. */
    public CompletableTask getLastLocation() {
        CompletableTask task = new CompletableTask();
        // The task is already complete when returned, unlike the library, which completes it
        // asynchronously.
        task.setResult(lastLocation());
        return task;
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        // Each GPS or network fix is delivered alone as a one-location result; the library fuses
        // providers and may batch several.
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        updates.put(callback, listener);
        for (String provider : PROVIDERS) {
            manager.requestLocationUpdates(provider, request.intervalMillis, request.minUpdateDistanceMeters, listener, looper);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = updates.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
    }

    public Location lastLocation() {
        Location best = null;
        for (String provider : PROVIDERS) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos())) best = l;
        }
        return best;
    }

    /** flushLocations: batched fixes of the running updates are delivered now. */
    public void flush() {
        for (LocationListener listener : updates.values()) {
            for (String provider : PROVIDERS) manager.requestFlush(provider, listener, 0);
        }
    }

    /** getCurrentLocation: a recent enough known fix, else the next fix, else null after the request's duration. */
    public void currentLocation(CurrentLocationRequest request, CompletableTask task) {
        Location last = lastLocation();
        if (last != null && (SystemClock.elapsedRealtimeNanos() - last.getElapsedRealtimeNanos()) / 1000000 <= request.maxUpdateAgeMillis) {
            task.setResult(last);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        LocationListener[] once = new LocationListener[1];
        Runnable timeout = () -> {
            manager.removeUpdates(once[0]);
            task.setResult(null);
        };
        once[0] = location -> {
            manager.removeUpdates(once[0]);
            if (task.isComplete()) return;
            handler.removeCallbacks(timeout);
            task.setResult(location);
        };
        // Request granularity and priority are ignored here; the first GPS or network fix wins.
        for (String provider : PROVIDERS) {
            manager.requestLocationUpdates(provider, 0, 0, once[0], Looper.getMainLooper());
        }
        handler.postDelayed(timeout, request.durationMillis);
    }
}
