/*
 * Runnable that calls showDelayedProgress on the ProgressFragment it was given; the Object target
 * must be a ProgressFragment, or the constructor's cast throws.
 */
package app.callbacks;

import progress.ProgressFragment;

/**
 * The app's own merged lambda: kind 2, the only one used, shows
 * ProgressFragment's indicator once a load has lasted 500 ms.
 */
public final class ShowProgressTask implements Runnable {
    final ProgressFragment fragment;

    public ShowProgressTask(int kind, Object target) {
        this.fragment = (ProgressFragment) target;
    }

    @Override
    public void run() {
        fragment.showDelayedProgress();
    }
}
