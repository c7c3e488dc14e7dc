// Stands in for androidx.lifecycle.LifecycleEventObserver (AndroidX Lifecycle): told of each state change.
package androidx.lifecycle;

public interface LifecycleEventObserver {
    /**
     * Takes only the new state, unlike the library, which passes the owner and an event.
     */
    void onStateChanged(Lifecycle.State state);
}
