/*
 * Serializable here, while the MaterialCalendarView class is Parcelable.
 */
package com.prolificinteractive.materialcalendarview;

import org.threeten.bp.LocalDate;

import java.io.Serializable;

// Stand-in for MaterialCalendarView CalendarDay: one day of the calendar.
public final class CalendarDay implements Serializable {
    public final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    /** Null for a null date. */
    public static CalendarDay from(LocalDate date) {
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
