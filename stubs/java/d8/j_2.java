package d8;

import android.graphics.drawable.Drawable;

import java.util.LinkedList;

// Stand-in for MaterialCalendarView DayViewFacade: what a decorator sets for its days.
public class j_2 {
    /** Whether anything was set. */
    public boolean a;
    /** Background drawable. */
    public Drawable b;
    /** Spans for the day's text. */
    public final LinkedList<a_2> d = new LinkedList<>();

    /** DayViewFacade.Span */
    public static class a_2 {
        public final Object span;

        public a_2(Object span) {
            this.span = span;
        }
    }
}
