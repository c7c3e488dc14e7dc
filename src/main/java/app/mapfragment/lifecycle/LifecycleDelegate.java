package app.mapfragment.lifecycle;

/**
 * What LifecycleHelper waits for before it runs its tasks.
 */
public interface LifecycleDelegate {
}
