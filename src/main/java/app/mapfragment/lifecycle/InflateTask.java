/*
 * Deferred lifecycle step that gives the remote map delegate its inflate call. It reads the
 * "MapOptions" parcelable from the fragment arguments and wraps the activity in an ObjectWrapper.
 * It also passes a bundle copy of the saved state, so that whatever the remote side writes ends up
 * back in savedInstanceState.
 */
package app.mapfragment.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapfragment.MapDelegate;
import mapfragment.MapImpl;
import util.BundleHelper;

/**
 * Stage 0 task that forwards the inflate step to the remote map delegate.
 */
public final class InflateTask implements LifecycleTask {
    /**
     * The delegate is read only in run, so the task must not run before the helper's delegate has
     * been set.
     */
    public final LifecycleHelper helper;
    public final Activity activity;
    public final Bundle arguments;
    public final Bundle savedInstanceState;

    @Override
    public int getStage() {
        // Lowest stage, so cancelTasksFrom(0) drops this task along with every later one.
        return 0;
    }

    public InflateTask(MapDelegate helper, Activity activity, Bundle arguments, Bundle savedInstanceState) {
        this.helper = helper;
        this.activity = activity;
        this.arguments = arguments;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void run() {
        // The cast expects the delegate to be a MapImpl; any other type throws ClassCastException.
        MapImpl map = (MapImpl) this.helper.delegate;
        // arguments must be non-null here. options is null when the "MapOptions" key is absent.
        GoogleMapOptions options = this.arguments.getParcelable("MapOptions");
        try {
            // The remote call works on a separate bundle, and its contents are then copied back
            // into savedInstanceState.
            Bundle bundle = new Bundle();
            BundleHelper.copy(savedInstanceState, bundle);
            map.remoteDelegate.onInflate(new ObjectWrapper<>(activity), options, bundle);
            BundleHelper.copy(bundle, savedInstanceState);
        } catch (RemoteException e) {
            // run() declares no checked exceptions, so RemoteException is rethrown as the
            // unchecked RuntimeRemoteException.
            throw new RuntimeRemoteException(e);
        }
    }
}
