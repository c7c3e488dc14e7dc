/*
 * Holds a lifecycle delegate that is created on demand and queues LifecycleTask work until that
 * delegate exists. runOrQueue runs a task at once when delegate is set. Otherwise it queues the
 * task, merges any saved-state bundle and asks the MapDelegate subclass to create the delegate, so
 * the casts there require this helper to be a MapDelegate. cancelTasksFrom drops queued tasks from
 * the tail while their stage is at or above the given one.
 */
package app.mapfragment.lifecycle;

import android.os.Bundle;

import bridge.LifecycleBridge;
import mapfragment.MapDelegate;

import java.util.LinkedList;

public abstract class LifecycleHelper<T extends LifecycleDelegate> {
    public final LifecycleBridge bridge;
    public LinkedList<LifecycleTask> pendingTasks;
    public Bundle savedState;
    public LifecycleDelegate delegate;

    public final void cancelTasksFrom(int stage) {
        // Removal stops at the first task, counting from the end, with a lower stage. With stages
        // [2, 4, 5], cancelTasksFrom(4) leaves [2].
        while (!pendingTasks.isEmpty() && pendingTasks.getLast().getStage() >= stage) {
            pendingTasks.removeLast();
        }
    }

    public LifecycleHelper() {
        this.bridge = new LifecycleBridge(this);
    }

    // Runs the task right away once the delegate exists; otherwise queues it and starts creating the delegate.
    public final void runOrQueue(Bundle bundle, LifecycleTask task) {
        if (this.delegate != null) {
            task.run();
        } else {
            if (this.pendingTasks == null) {
                this.pendingTasks = new LinkedList<>();
            }

            this.pendingTasks.add(task);
            if (bundle != null) {
                if (this.savedState == null) {
                    // The first bundle is cloned. Later ones are merged with putAll, so a repeated
                    // key takes its newest value.
                    this.savedState = (Bundle) bundle.clone();
                } else {
                    this.savedState.putAll(bundle);
                }
            }

            ((MapDelegate)this).bridge = this.bridge;
            ((MapDelegate)this).create();
        }

    }
}
