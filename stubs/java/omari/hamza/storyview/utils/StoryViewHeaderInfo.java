package omari.hamza.storyview.utils;

import java.io.Serializable;

// Stand-in for StoryView's StoryViewHeaderInfo: the title, subtitle and title icon URL shown over the stories.
public class StoryViewHeaderInfo implements Serializable {
    public String title;
    public String subtitle;
    public String titleIconUrl;
}
