package app.callbacks;

import omari.hamza.storyview.callback.StoryClickListeners;

/** The StoryView header's title and click listener, for the client and visit photo stories. */
public final class StoryHeaderListener implements StoryClickListeners {
    /** The story header's title: the name as given. */
    public static String title(String name) {
        return name;
    }

    /** A tap on the story header does nothing in this app. */
    @Override
    public void onTitleIconClickListener() {
    }
}
