package com.prolificinteractive.materialcalendarview;

// Stand-in for MaterialCalendarView's OnDateSelectedListener: told when the user selects or unselects a day.
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, d8.b_2 date, boolean selected);
}
