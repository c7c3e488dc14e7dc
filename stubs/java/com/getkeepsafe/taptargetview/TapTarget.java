/*
 * Holds the texts, colour resources, cancelable flag and icon of one tour step as public fields,
 * which TapTargetSequence reads when it draws; subclasses supply the target's screen bounds.
 */
package com.getkeepsafe.taptargetview;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// Stand-in for TapTargetView TapTarget: the texts, colours and icon of one step of a tour.
public abstract class TapTarget {
    public final CharSequence title;
    public final CharSequence description;
    /** Colour resources (-1: default): outer circle, target circle, dim, title text, description text. */
    public int outerCircleColorRes = -1, targetCircleColorRes = -1, dimColorRes = -1, titleTextColorRes = -1, descriptionTextColorRes = -1;
    /** A tap outside the outer circle ends the tour. */
    public boolean cancelable = true;
    Drawable icon;

    TapTarget(CharSequence title, CharSequence description) {
        this.title = title;
        this.description = description;
    }

    public TapTarget icon(Drawable icon) {
        this.icon = icon;
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        return this;
    }

    /** The target's bounds on screen. */
    abstract Rect bounds();
}
