package com.prolificinteractive.materialcalendarview;

import com.prolificinteractive.materialcalendarview.CalendarDay;

// Stand-in for MaterialCalendarView DayViewDecorator.
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    /** Sets what the decorated days show. */
    void decorate(DayViewFacade view);
}
