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
    public final LinkedList<Span> spans = new LinkedList<>();

    public static class Span {
        public final Object span;

        public Span(Object span) {
            this.span = span;
        }
    }
}
