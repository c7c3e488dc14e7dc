/*
 * Completes the helper's deferred start: it stores the delegate and runs the queued lifecycle
 * tasks. Those tasks read the delegate, so it is set first.
 */
package bridge;

import app.mapfragment.lifecycle.LifecycleDelegate;
import app.mapfragment.lifecycle.LifecycleHelper;
import app.mapfragment.lifecycle.LifecycleTask;

/**
 * Told when the helper's delegate exists: stores it and runs the queued tasks in order.
 */
public final class LifecycleBridge {
    public final LifecycleHelper<?> helper;

    public LifecycleBridge(LifecycleHelper<?> helper) {
        this.helper = helper;
    }

    public void onDelegateCreated(LifecycleDelegate delegate) {
        helper.delegate = delegate;
        for (LifecycleTask task : helper.pendingTasks) {
            // Runs in queue order, for example inflate (stage 0) before onCreate (stage 1). If a
            // task throws, later tasks do not run and the queue is not cleared.
            task.run();
        }
        helper.pendingTasks.clear();
        // The saved state is dropped once the tasks have used it.
        helper.savedState = null;
    }
}
