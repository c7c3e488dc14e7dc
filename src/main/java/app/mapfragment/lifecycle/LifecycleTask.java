/*
 * A deferred lifecycle step whose stage number is used to cancel queued work from the tail.
 */
package app.mapfragment.lifecycle;

public interface LifecycleTask {
    int getStage();

    void run();
}
