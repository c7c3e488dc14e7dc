/*
 * Reads the view's position and size on screen each time the overlay draws, so the circle follows
 * the view.
 */
package com.getkeepsafe.taptargetview;

import android.graphics.Rect;
import android.view.View;
import com.getkeepsafe.taptargetview.TapTarget;

// Stand-in for TapTargetView ViewTapTarget: a tap target around a view.
public class ViewTapTarget extends TapTarget {
    private final View view;

    public ViewTapTarget(View view, CharSequence title, CharSequence description) {
        super(title, description);
        this.view = view;
    }

    @Override
    Rect bounds() {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
