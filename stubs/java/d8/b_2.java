package d8;

import java.io.Serializable;

// Stand-in for MaterialCalendarView CalendarDay: one day of the calendar.
public final class b_2 implements Serializable {
    public final oa.f_2 date;

    private b_2(oa.f_2 date) {
        this.date = date;
    }

    /** from(LocalDate); null for a null date. */
    public static b_2 b(oa.f_2 date) {
        return date == null ? null : new b_2(date);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && ((b_2) o).date.equals(date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }
}
