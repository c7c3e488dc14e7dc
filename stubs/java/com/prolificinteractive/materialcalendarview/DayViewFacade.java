package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.LinkedList;

// Stand-in for MaterialCalendarView DayViewFacade: what a decorator sets for its days.
public class DayViewFacade {
    /** Whether anything was set. */
    public boolean isDecorated;
    /** Background drawable. */
    public Drawable backgroundDrawable;
    /** Spans for the day's text. */
    public final LinkedList<a_2> spans = new LinkedList<>();

    /** DayViewFacade.Span */
    public static class a_2 {
        public final Object span;

        public a_2(Object span) {
            this.span = span;
        }
    }
}
