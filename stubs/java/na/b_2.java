package na;

import java.io.Serializable;

// Stand-in for StoryView's StoryViewHeaderInfo: the title, subtitle and title icon URL shown over the stories.
public class b_2 implements Serializable {
    public String e;
    public String f;
    public String g;
}
