package omari.hamza.storyview.callback;

// Stand-in for StoryView's StoryClickListeners (the position argument is dropped in this build).
public interface StoryClickListeners {
    /** The header was tapped. */
    void onTitleIconClickListener();
}
