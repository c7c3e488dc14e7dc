package b4;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// Stand-in for TapTargetView TapTarget: the texts, colours and icon of one step of a tour.
public abstract class c_2 {
    public final CharSequence title;
    public final CharSequence description;
    /** Colour resources (-1: default): outer circle, target circle, dim, title text, description text. */
    public int e = -1, f = -1, g = -1, h = -1, i = -1;
    /** cancelable: a tap outside the outer circle ends the tour. */
    public boolean j = true;
    Drawable icon;

    c_2(CharSequence title, CharSequence description) {
        this.title = title;
        this.description = description;
    }

    /** icon(Drawable) */
    public c_2 b(Drawable icon) {
        this.icon = icon;
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        return this;
    }

    /** The target's bounds on screen. */
    abstract Rect bounds();
}
