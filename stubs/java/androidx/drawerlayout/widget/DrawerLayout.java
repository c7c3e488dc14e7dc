// Stands in for androidx.drawerlayout.widget.DrawerLayout (AndroidX DrawerLayout): content plus a side drawer (the child with a horizontal layout_gravity) that opens over it.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View drawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (childGravity == LayoutParams.UNSPECIFIED_GRAVITY) continue;
            int childSide = Gravity.getAbsoluteGravity(childGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if ((childSide == Gravity.LEFT || childSide == Gravity.RIGHT) && (side == 0 || side == childSide)) return child;
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = drawer(0);
        if (drawer != null) drawer.setVisibility(INVISIBLE);
    }

    public void openDrawer(int gravity) {
        View drawer = drawer(gravity);
        // With no matching drawer nothing happens, where the library's openDrawer and closeDrawer
        // throw IllegalArgumentException.
        if (drawer != null) {
            // Opening and closing only switch visibility at once; the library slides the drawer
            // and dims the content behind it.
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = drawer(gravity);
        if (drawer != null) drawer.setVisibility(INVISIBLE);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = drawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void closeDrawers() {
        closeDrawer(0);
    }

    /** A touch outside the open drawer closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View drawer = drawer(0);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && drawer != null && drawer.getVisibility() == VISIBLE
                && (event.getX() < drawer.getLeft() || event.getX() >= drawer.getRight())) {
            closeDrawers();
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
