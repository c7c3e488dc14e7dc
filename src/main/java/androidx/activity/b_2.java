package androidx.activity;

import progress.ProgressFragment;

/**
 * The app's own merged lambda (not a library class): kind 6, the only one used, hides
 * ProgressFragment's indicator when a long load has ended.
 */
public final class b_2 implements Runnable {
    final ProgressFragment fragment;

    public b_2(int kind, Object target) {
        this.fragment = (ProgressFragment) target;
    }

    @Override
    public void run() {
        fragment.hideDelayedProgress();
    }
}
