/*
 * Lifecycle step at stage 2 that builds the map view. It empties the container, asks the map's
 * remote delegate to create its view from the inflater and parent wrapped as ObjectWrappers, and
 * adds the unwrapped result to the container. Saved state goes to the remote side in a fresh
 * Bundle and is copied back into savedState afterwards. The thread policy is widened only around
 * the remote call.
 */
package app.mapfragment.lifecycle;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapfragment.MapDelegate;
import mapfragment.MapImpl;
import util.BundleHelper;

public final class ViewCreateTask implements LifecycleTask {
    public final LifecycleHelper helper;
    public final FrameLayout container;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle savedState;

    @Override
    public int getStage() {
        return 2;
    }

    public ViewCreateTask(MapDelegate helper, FrameLayout container, LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.helper = helper;
        this.container = container;
        this.inflater = inflater;
        this.parent = parent;
        this.savedState = savedInstanceState;
    }

    @Override
    public void run() {
        // Clearing first keeps a repeated run from stacking a second map view in the container.
        this.container.removeAllViews();
        MapImpl map = (MapImpl) this.helper.delegate;
        IObjectWrapper wrappedView;
        try {
            // The remote side gets its own bundle. Whatever it writes there is copied back into
            // savedState once the call returns.
            Bundle bundle = new Bundle();
            BundleHelper.copy(this.savedState, bundle);
            // Temporarily allow disk and network access while the remote view is created
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                wrappedView = map.remoteDelegate.onCreateView(new ObjectWrapper<>(this.inflater), new ObjectWrapper<>(this.parent), bundle);
            } finally {
                // Restored in finally, so the original policy returns even when the remote call
                // throws.
                StrictMode.setThreadPolicy(threadPolicy);
            }
            BundleHelper.copy(bundle, this.savedState);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        // Runs only after the try completes, so after a RemoteException nothing is added and the
        // container stays empty.
        this.container.addView((View) ObjectWrapper.unwrap(wrappedView));
    }
}
