/*
 * Shows queued targets one at a time, each as a full-screen overlay view added to the activity's
 * decor view and drawn without any animation, unlike TapTargetView, which animates each target in
 * and out. A tap on the target circle removes the overlay and shows the next target, and a tap
 * beyond the outer circle of a cancelable target removes it and ends the tour.
 */
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.getkeepsafe.taptargetview.TapTarget;
import java.util.LinkedList;
import java.util.Queue;

// Stand-in for TapTargetView TapTargetSequence: shows its targets one after another over the activity; a tap
// on the target circle goes to the next one.
public class TapTargetSequence {
    private final Activity activity;
    /** The targets still to show. */
    public final Queue<TapTarget> targets = new LinkedList<>();
    /** Whether the sequence has started. */
    public boolean active;
    /**
     * The listener is never called here, unlike TapTargetView, which reports each step, the end of
     * the tour and a cancel to its listener.
     */
    public Listener listener;

    public TapTargetSequence(Activity activity) {
        this.activity = activity;
    }

    /** Shows the next target, or ends the tour when none is left. */
    public void showNext() {
        TapTarget target = targets.poll();
        if (target == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(new TargetView(activity, target), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Listener of the sequence. */
    public interface Listener {
    }

    /** TapTargetView: dims the screen and draws the outer circle, target circle, icon and texts. */
    private final class TargetView extends View {
        private final TapTarget target;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float dp = getResources().getDisplayMetrics().density;
        private final float targetRadius = 44f * dp;
        private float cx, cy, outerRadius;

        TargetView(Context context, TapTarget target) {
            super(context);
            this.target = target;
        }

        private int color(int res, int fallback) {
            return res == -1 ? fallback : getContext().getColor(res);
        }

        private StaticLayout text(CharSequence text, float sp, int color, int alpha, int width) {
            TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
            p.setColor(color);
            p.setAlpha(alpha);
            return StaticLayout.Builder.obtain(text, 0, text.length(), p, width).setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int[] at = new int[2];
            getLocationOnScreen(at);
            Rect r = target.bounds();
            r.offset(-at[0], -at[1]);
            cx = r.exactCenterX();
            cy = r.exactCenterY();
            if (target.dimColorRes != -1) canvas.drawColor((color(target.dimColorRes, 0) & 0xFFFFFF) | 0x4D000000);
            int width = (int) Math.min(getWidth() - 80f * dp, 360f * dp);
            StaticLayout title = text(target.title, 20, color(target.titleTextColorRes, Color.WHITE), 255, width);
            StaticLayout description = target.description == null ? null
                    : text(target.description, 18, color(target.descriptionTextColorRes, Color.WHITE), 138, width);
            float textHeight = title.getHeight() + (description == null ? 0 : description.getHeight() + 8f * dp);
            float textX = 40f * dp;
            float textY = cy < getHeight() / 2f ? cy + targetRadius + 20f * dp : cy - targetRadius - 20f * dp - textHeight;
            outerRadius = 0f;
            for (float x : new float[]{textX, textX + width}) {
                for (float y : new float[]{textY, textY + textHeight}) {
                    outerRadius = Math.max(outerRadius, (float) Math.hypot(x - cx, y - cy) + 20f * dp);
                }
            }
            TypedValue primary = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
            paint.setColor(color(target.outerCircleColorRes, primary.data));
            paint.setAlpha(245);
            canvas.drawCircle(cx, cy, outerRadius, paint);
            paint.setColor(color(target.targetCircleColorRes, Color.WHITE));
            canvas.drawCircle(cx, cy, targetRadius, paint);
            if (target.icon != null) {
                canvas.save();
                canvas.translate(cx - target.icon.getBounds().width() / 2f, cy - target.icon.getBounds().height() / 2f);
                target.icon.draw(canvas);
                canvas.restore();
            }
            canvas.save();
            canvas.translate(textX, textY);
            title.draw(canvas);
            if (description != null) {
                canvas.translate(0, title.getHeight() + 8f * dp);
                description.draw(canvas);
            }
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
            double d = Math.hypot(event.getX() - cx, event.getY() - cy);
            if (d <= targetRadius) {
                ((ViewGroup) getParent()).removeView(this);
                showNext();
            } else if (d > outerRadius && target.cancelable) {
                ((ViewGroup) getParent()).removeView(this);
            }
            return true;
        }
    }
}
