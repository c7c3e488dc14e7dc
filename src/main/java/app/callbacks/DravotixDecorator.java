/*
 * Marks each day that is currently selected in the fragment's calendar view, making it bold and
 * giving it the supplied drawable as background. shouldDecorate picks the days and decorate styles
 * them through the facade's span list and background field.
 */
package app.callbacks;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.StyleSpan;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.zensanix.DravotixSuccesFragment;

import java.util.LinkedList;

public final class DravotixDecorator implements DayViewDecorator {
    public final DravotixSuccesFragment fragment;
    public final Drawable markDrawable;

    public DravotixDecorator(DravotixSuccesFragment fragment, Drawable drawable) {
        this.fragment = fragment;
        markDrawable = drawable;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // This reads the live selection on every call, so a day selected later is marked the next
        // time the decorators run. Days are matched by CalendarDay equality.
        return fragment.calendarView.getSelectedDates().contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A new bold span is made for each call, so no span object is shared between facades.
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        LinkedList<DayViewFacade.Span> spans = view.spans;
        // isDecorated is set only when a span or background was applied. A null span list and a
        // null drawable leave the day unchanged.
        if (spans != null) {
            spans.add(new DayViewFacade.Span(styleSpan));
            view.isDecorated = true;
        }
        Drawable drawable = markDrawable;
        if (drawable != null) {
            view.backgroundDrawable = drawable;
            view.isDecorated = true;
        }
    }
}
