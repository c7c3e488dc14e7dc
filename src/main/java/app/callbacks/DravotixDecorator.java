package app.callbacks;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.StyleSpan;

import com.zensanix.DravotixSuccesFragment;

import java.util.LinkedList;

/**
 * Marks every selected calendar day with bold text and the given background drawable.
 */
public final class DravotixDecorator implements d8.i_2 {
    public final DravotixSuccesFragment fragment;
    public final Drawable markDrawable;

    public DravotixDecorator(DravotixSuccesFragment fragment, Drawable drawable) {
        this.fragment = fragment;
        markDrawable = drawable;
    }

    @Override
    public boolean a(d8.b_2 day) {
        // Checked against the selection as it is at call time.
        return fragment.calendarView.getSelectedDates().contains(day);
    }

    @Override
    public void b(d8.j_2 view) {
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        LinkedList<d8.j_2.a_2> spans = view.d;
        // a (decorated) is set only when a span or background was applied. A null span list and a
        // null drawable leave the day unchanged.
        if (spans != null) {
            spans.add(new d8.j_2.a_2(styleSpan));
            view.a = true;
        }
        Drawable drawable = markDrawable;
        if (drawable != null) {
            view.b = drawable;
            view.a = true;
        }
    }
}
