package com.sothree.slidinguppanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for AndroidSlidingUpPanel's SlidingUpPanelLayout: child 0 is the content, child 1 a panel that
// shows umanoPanelHeight of itself when collapsed and slides (drag or setPanelState) to fully shown.
public class SlidingUpPanelLayout extends ViewGroup {
    /**
     * Only three states exist here; the library's PanelState also has ANCHORED and HIDDEN.
     */
    public enum PanelState { EXPANDED, COLLAPSED, DRAGGING }

    public interface PanelSlideListener {
        /**
         * These callbacks take no arguments here; the library's pass the panel view and the slide
         * offset, and for a state change the previous state as well.
         */
        void onPanelSlide();

        void onPanelStateChanged(PanelState newState);
    }

    /** The panel slide listeners. */
    public final List<PanelSlideListener> mPanelSlideListeners = new CopyOnWriteArrayList<>();
    private final boolean top;
    private final int panelHeight;
    private final int touchSlop;
    private PanelState state = PanelState.COLLAPSED;
    /** 0 collapsed .. 1 expanded. */
    private float offset;
    private float downY, downOffset;
    private boolean dragging;
    private ValueAnimator animator;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray gravity = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        top = gravity.getInt(0, Gravity.BOTTOM) == Gravity.TOP;
        gravity.recycle();
        int height = (int) (68 * getResources().getDisplayMetrics().density);
        int attr = getResources().getIdentifier("umanoPanelHeight", "attr", context.getPackageName());
        if (attr != 0) {
            TypedArray custom = context.obtainStyledAttributes(attrs, new int[]{attr});
            height = custom.getDimensionPixelSize(0, height);
            custom.recycle();
        }
        panelHeight = height;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelState(PanelState newState) {
        // DRAGGING is ignored silently here, where the library's setPanelState throws
        // IllegalArgumentException for it.
        if (newState == state || newState == PanelState.DRAGGING) return;
        float target = newState == PanelState.EXPANDED ? 1f : 0f;
        if (animator != null) animator.cancel();
        if (!isLaidOut()) {
            offset = target;
            setState(newState);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(va -> slideTo((float) va.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                if (offset == target) setState(newState);
            }
        });
        animator.start();
    }

    private void setState(PanelState newState) {
        if (newState == state) return;
        state = newState;
        for (PanelSlideListener l : mPanelSlideListeners) l.onPanelStateChanged(newState);
    }

    private void slideTo(float newOffset) {
        offset = Math.max(0f, Math.min(1f, newOffset));
        setState(PanelState.DRAGGING);
        requestLayout();
        for (PanelSlideListener l : mPanelSlideListeners) l.onPanelSlide();
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean overPanel(float y) {
        View p = panel();
        return p != null && y >= p.getTop() && y < p.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downOffset = offset;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && overPanel(downY)
                && Math.abs(ev.getY() - downY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View p = panel();
        if (p == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = offset;
                return overPanel(downY);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) dragging = true;
                if (dragging) {
                    float dy = (ev.getY() - downY) / Math.max(1, p.getHeight() - panelHeight);
                    slideTo(downOffset + (top ? dy : -dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // On release the panel settles by the half-way offset alone; the library also
                    // weighs the fling speed.
                    setPanelState(offset > 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(w, h);
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            int ch = child.getLayoutParams().height;
            int hs = n == 0 ? MeasureSpec.makeMeasureSpec(h - panelHeight, MeasureSpec.EXACTLY)
                    : ch == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : ch == LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        View content = getChildAt(0);
        if (content != null) {
            int y = top ? panelHeight : 0;
            content.layout(0, y, r - l, y + content.getMeasuredHeight());
        }
        View p = panel();
        if (p != null) {
            int ph = p.getMeasuredHeight(), slide = (int) ((ph - panelHeight) * offset);
            int y = top ? panelHeight - ph + slide : h - panelHeight - slide;
            p.layout(0, y, r - l, y + ph);
        }
    }
}
