package d8;

// Stand-in for MaterialCalendarView DayViewDecorator.
public interface i_2 {
    /** shouldDecorate(day) */
    boolean a(b_2 day);

    /** decorate(view): sets what the decorated days show. */
    void b(j_2 view);
}
