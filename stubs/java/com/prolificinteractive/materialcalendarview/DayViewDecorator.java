package com.prolificinteractive.materialcalendarview;

import com.prolificinteractive.materialcalendarview.CalendarDay;

// Stand-in for MaterialCalendarView DayViewDecorator.
public interface DayViewDecorator {
    /** shouldDecorate(day) */
    boolean shouldDecorate(CalendarDay day);

    /** decorate(view): sets what the decorated days show. */
    void decorate(DayViewFacade view);
}
