package d8;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for MaterialCalendarView CalendarPagerAdapter: the selected days and the decorators' results.
public class e {
    private final MaterialCalendarView view;
    public final List<b_2> selected = new ArrayList<>();
    /** The decorators. */
    public List<i_2> q = new ArrayList<>();
    /** Each decorator that set something, with what it set. */
    public final Map<i_2, j_2> results = new LinkedHashMap<>();

    public e(MaterialCalendarView view) {
        this.view = view;
    }

    /** setDateSelected */
    public void u(b_2 day, boolean select) {
        if (!select) selected.remove(day);
        else if (!selected.contains(day)) selected.add(day);
        view.showMonth();
    }

    /** invalidateDecorators */
    public void q() {
        results.clear();
        for (i_2 decorator : q) {
            j_2 facade = new j_2();
            decorator.b(facade);
            if (facade.a) results.put(decorator, facade);
        }
        view.showMonth();
    }
}
