// Stands in for LocationRequest's granularity check (Play services location), merged by the build with the app's StoryView header listener (an instance).
package app.callbacks;

import ka.StoryClickListeners;

public final class StoryHeaderListener implements StoryClickListeners {
    /** The granularity must be 0 (permission level), 1 (coarse) or 2 (fine). */
    public static void checkGranularity(int granularity) {
        if (granularity < 0 || granularity > 2) {
            throw new IllegalArgumentException("granularity " + granularity + " must be a Granularity.GRANULARITY_* constant");
        }
    }

    /** A tap on the story header does nothing in this app. */
    @Override
    public void d() {
    }
}
