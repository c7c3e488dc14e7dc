/*
 * Does one of two jobs, chosen by kind. Kind 0 closes every drawer of the DrawerLayout payload.
 * Any other kind watches a ProgressFragment payload, sharing its loading, elapsedMillis and
 * delayShown fields, and sleeps between checks, so it blocks the thread it runs on. The delayed
 * progress state is posted only for loads that last at least 500 ms, and it is hidden again once
 * loading ends.
 */
package app.callbacks;

import androidx.drawerlayout.widget.DrawerLayout;

import progress.ProgressFragment;

public final class DelayedTask implements Runnable{
    public final int kind;
    public final Object payload;

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                final DrawerLayout drawerLayout = (DrawerLayout) payload;
                drawerLayout.closeDrawers();
                break;
            default:
                final ProgressFragment progressFragment = (ProgressFragment) payload;

                // Polls every 100 ms while loading; after 500 ms the delayed state is posted once
                while (progressFragment.loading) {
                    try { Thread.sleep(100L); } catch (final InterruptedException interruptedException) {
                        interruptedException.printStackTrace(); }
                    progressFragment.elapsedMillis += 100L;
                    if (progressFragment.elapsedMillis >= 500L && !progressFragment.delayShown) {
                        progressFragment.delayShown = true;
                        // With no activity the task ends at once, and delayShown stays true.
                        if (progressFragment.getActivity() == null) {
                            return;
                        }
                        progressFragment.getActivity().runOnUiThread(new ShowProgressTask(2, progressFragment));
                    }
                }

                progressFragment.delayShown = false;
                // Example, starting from elapsedMillis 0: a load that ends after 300 ms never
                // reaches 500, so nothing is shown or hidden. A load of 800 ms is shown at 500 ms
                // and hidden here.
                if (progressFragment.getActivity() != null && progressFragment.elapsedMillis >= 500L) {
                    progressFragment.getActivity().runOnUiThread(new HideProgressTask(6, progressFragment));
                }
                break;
        }
    }

    public DelayedTask(int kind, Object payload){
        this.kind = kind;
        this.payload = payload;
    }
}
