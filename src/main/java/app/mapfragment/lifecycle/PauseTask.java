/*
 * Lifecycle step at stage 4 that forwards onPause to the map's remote delegate and rethrows a
 * RemoteException as the unchecked RuntimeRemoteException.
 */
package app.mapfragment.lifecycle;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapfragment.MapDelegate;
import mapfragment.MapImpl;

public final class PauseTask implements LifecycleTask {
    public final LifecycleHelper helper;

    @Override
    public int getStage() {
        return 4;
    }

    public PauseTask(MapDelegate helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // The delegate is read only when the task runs, so the task can be queued before the
        // delegate exists.
        MapImpl map = (MapImpl) this.helper.delegate;
        try {
            map.remoteDelegate.onPause();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
