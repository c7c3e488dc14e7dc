package com.prolificinteractive.materialcalendarview;

// Stand-in for MaterialCalendarView's OnDateSelectedListener: told when the user selects or unselects a day.
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
