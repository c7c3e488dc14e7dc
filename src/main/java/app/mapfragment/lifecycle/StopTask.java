/*
 * Lifecycle step at stage 5 that forwards onStop to the map's remote delegate and rethrows a
 * RemoteException as the unchecked RuntimeRemoteException.
 */
package app.mapfragment.lifecycle;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapfragment.MapDelegate;
import mapfragment.MapImpl;

public final class StopTask implements LifecycleTask {
    public final LifecycleHelper helper;

    @Override
    public int getStage() {
        // Stage 5 is above pause's 4, so cancelTasksFrom(4) drops a queued pause and a queued stop
        // together.
        return 5;
    }

    public StopTask(MapDelegate helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        MapImpl map = (MapImpl) this.helper.delegate;
        try {
            map.remoteDelegate.onStop();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
