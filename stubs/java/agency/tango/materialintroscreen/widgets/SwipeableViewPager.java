// Stands in for agency.tango.materialintroscreen.widgets.SwipeableViewPager (material-intro-screen): shows the current slide and turns slides on a horizontal swipe.
package agency.tango.materialintroscreen.widgets;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeableViewPager extends FrameLayout {
    /** The last slide fades while it is swiped away. */
    public boolean alphaExitTransitionEnabled;

    private final MaterialIntroActivity intro;
    private final int touchSlop;
    private float downX;

    public SwipeableViewPager(MaterialIntroActivity intro) {
        super(intro);
        this.intro = intro;
        touchSlop = ViewConfiguration.get(intro).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (alphaExitTransitionEnabled && intro.onLastSlide() && dx < 0) setAlpha(Math.max(0f, 1f + dx / getWidth()));
                break;
            case MotionEvent.ACTION_UP:
                setAlpha(1f);
                // A swipe turns at most one slide, once the finger lifts over a quarter of the
                // width away; the view never follows the finger as the library's ViewPager does.
                if (dx < -getWidth() / 4f) intro.next();
                else if (dx > getWidth() / 4f) intro.previous();
                break;
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
        }
        return true;
    }
}
