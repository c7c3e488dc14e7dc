/*
 * Stage 1 step that forwards onCreate to the remote map delegate. It builds a bundle from the
 * saved state, adds the fragment's map options when the arguments carry them, and then copies the
 * result back. Like InflateTask, it needs the helper's delegate to be a MapImpl already.
 */
package app.mapfragment.lifecycle;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapfragment.MapDelegate;
import mapfragment.MapImpl;
import util.BundleHelper;

/**
 * Stage 1 task that calls the remote onCreate with the saved state plus the map options.
 */
public final class OnCreateTask implements LifecycleTask {
    public final LifecycleHelper helper;
    public final Bundle savedInstanceState;

    @Override
    public int getStage() {
        return 1;
    }

    public OnCreateTask(MapDelegate helper, Bundle savedInstanceState) {
        this.helper = helper;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void run() {
        // The delegate is read at run time, so this must run only after the delegate exists.
        // LifecycleBridge runs the queued tasks then.
        MapImpl map = (MapImpl) this.helper.delegate;
        try {
            // Uses the same copy-in, call, copy-back pattern as InflateTask, so remote writes reach
            // savedInstanceState.
            Bundle bundle = new Bundle();
            BundleHelper.copy(savedInstanceState, bundle);
            // Pass the map options from the fragment arguments along with the state
            Bundle arguments = map.fragment.mArguments;
            // Options are added only when the fragment arguments carry them. Otherwise the remote
            // side sees only the saved state.
            if (arguments != null && arguments.containsKey("MapOptions")) {
                BundleHelper.putParcelable(bundle, "MapOptions", arguments.getParcelable("MapOptions"));
            }
            map.remoteDelegate.onCreate(bundle);
            // Copying back after the call lets later stages read what the remote onCreate stored.
            BundleHelper.copy(bundle, savedInstanceState);
        } catch (RemoteException e) {
            // Wraps the checked RemoteException, because run cannot declare it.
            throw new RuntimeRemoteException(e);
        }
    }
}
