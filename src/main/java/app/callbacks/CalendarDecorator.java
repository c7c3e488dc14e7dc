package app.callbacks;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.StyleSpan;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.zensanix.CalendarFragment;

import java.util.LinkedList;

/**
 * Decorates calendar days. shouldDecorate() picks the days currently selected in the fragment's calendar view,
 * and decorate() styles those days.
 */
public final class CalendarDecorator
    implements DayViewDecorator {

    public final Drawable drawable;
    public final CalendarFragment fragment;

    @Override
    public final boolean shouldDecorate(final CalendarDay day) {
        return fragment.calendarView.getSelectedDates().contains(day);
    }

    @Override
    public final void decorate(final DayViewFacade style) {
        final StyleSpan boldStyle;
        /* backgroundDrawable & boldText */
        boldStyle = new StyleSpan(Typeface.BOLD);
        // Bold is added only when the span list exists. style.isDecorated is set to true after each
        // change that is applied, and a null drawable leaves the background untouched.
        final LinkedList<DayViewFacade.Span> spans = style.spans;
        if (spans != null) {
            spans.add(new DayViewFacade.Span(boldStyle));
            style.isDecorated = true;
        }
        if (drawable != null) {
            style.backgroundDrawable = drawable;
            style.isDecorated = true;
        }
    }

    public CalendarDecorator(final CalendarFragment fragment, final Drawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }
}
