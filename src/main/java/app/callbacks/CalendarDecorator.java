package app.callbacks;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.StyleSpan;

import com.zensanix.CalendarFragment;

import java.util.LinkedList;

/**
 * Decorates calendar days. a() picks the days currently selected in the fragment's calendar view,
 * and b() styles those days.
 */
public final class CalendarDecorator
    implements d8.i_2 {

    public final Drawable drawable;
    public final CalendarFragment fragment;

    @Override
    public final boolean a(final d8.b_2 day) {
        return fragment.calendarView.getSelectedDates().contains(day);
    }

    @Override
    public final void b(final d8.j_2 style) {
        final StyleSpan boldStyle;
        /* backgroundDrawable & boldText */
        boldStyle = new StyleSpan(Typeface.BOLD);
        // Bold is added only when the span list exists. style.a is set to true after each change
        // that is applied, and a null drawable leaves the background untouched.
        final LinkedList<d8.j_2.a_2> spans = style.d;
        if (spans != null) {
            spans.add(new d8.j_2.a_2(boldStyle));
            style.a = true;
        }
        if (drawable != null) {
            style.b = drawable;
            style.a = true;
        }
    }

    public CalendarDecorator(final CalendarFragment fragment, final Drawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }
}
