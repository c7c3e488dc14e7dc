package com.prolificinteractive.materialcalendarview;

import java.io.Serializable;

// Stand-in for MaterialCalendarView CalendarDay: one day of the calendar.
public final class CalendarDay implements Serializable {
    public final oa.f_2 date;

    private CalendarDay(oa.f_2 date) {
        this.date = date;
    }

    /** from(LocalDate); null for a null date. */
    public static CalendarDay from(oa.f_2 date) {
        return date == null ? null : new CalendarDay(date);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).date.equals(date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }
}
