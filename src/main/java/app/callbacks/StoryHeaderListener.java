package app.callbacks;

import omari.hamza.storyview.callback.StoryClickListeners;

/** The StoryView header's click listener, for the client and visit photo stories. */
public final class StoryHeaderListener implements StoryClickListeners {
    /** A tap on the story header does nothing in this app. */
    @Override
    public void onTitleIconClickListener() {
    }
}
