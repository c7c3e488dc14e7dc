/*
 * Each decorator decorates one facade for the whole calendar and no day is checked, while
 * MaterialCalendarView calls shouldDecorate for each day and decorates only the days it accepts.
 */
package com.prolificinteractive.materialcalendarview;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for MaterialCalendarView CalendarPagerAdapter: the selected days and the decorators' results.
public class CalendarPagerAdapter {
    private final MaterialCalendarView view;
    public final List<CalendarDay> selected = new ArrayList<>();
    /** The decorators. */
    public List<DayViewDecorator> decorators = new ArrayList<>();
    /** Each decorator that set something, with what it set. */
    public final Map<DayViewDecorator, DayViewFacade> results = new LinkedHashMap<>();

    public CalendarPagerAdapter(MaterialCalendarView view) {
        this.view = view;
    }

    public void setDateSelected(CalendarDay day, boolean select) {
        if (!select) selected.remove(day);
        else if (!selected.contains(day)) selected.add(day);
        view.showMonth();
    }

    public void invalidateDecorators() {
        results.clear();
        for (DayViewDecorator decorator : decorators) {
            DayViewFacade facade = new DayViewFacade();
            decorator.decorate(facade);
            if (facade.isDecorated) results.put(decorator, facade);
        }
        view.showMonth();
    }
}
