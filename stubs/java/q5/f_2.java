// Stands in for FusedLocationProviderClient (Play services location): reads the device's android.location.LocationManager.
package q5;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;
import java.util.HashMap;

import clients.ApiClient;
import locationapi.SingleLocationRequest;

public final class f_2 extends ApiClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    public final LocationManager manager;
    private final HashMap<t5.c_2, LocationListener> updates = new HashMap<>();

    /** LocationServices.getFusedLocationProviderClient. */
    public f_2(Context context) {
        manager = context.getSystemService(LocationManager.class);
    }

    /** The newest fix any provider knows, or null. */
    public a6.z_2 getLastLocation() {
        a6.z_2 task = new a6.z_2();
        task.setResult(lastLocation());
        return task;
    }

    public void requestLocationUpdates(LocationRequest request, t5.c_2 callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        updates.put(callback, listener);
        for (String provider : PROVIDERS) {
            manager.requestLocationUpdates(provider, request.intervalMillis, request.minUpdateDistanceMeters, listener, looper);
        }
    }

    public void removeLocationUpdates(t5.c_2 callback) {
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
    public void currentLocation(SingleLocationRequest request, a6.z_2 task) {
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
        for (String provider : PROVIDERS) {
            manager.requestLocationUpdates(provider, 0, 0, once[0], Looper.getMainLooper());
        }
        handler.postDelayed(timeout, request.durationMillis);
    }
}
