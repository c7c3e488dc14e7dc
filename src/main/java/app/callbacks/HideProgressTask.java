/*
 * Runnable that tells a ProgressFragment to hide its delayed progress indicator.
 */
package app.callbacks;

import progress.ProgressFragment;

/**
 * The app's own merged lambda: kind 6, the only one used, hides
 * ProgressFragment's indicator when a long load has ended.
 */
public final class HideProgressTask implements Runnable {
    final ProgressFragment fragment;

    public HideProgressTask(int kind, Object target) {
        // A target that is not a ProgressFragment throws ClassCastException here, at construction
        // rather than when the task runs.
        this.fragment = (ProgressFragment) target;
    }

    @Override
    public void run() {
        fragment.hideDelayedProgress();
    }
}
