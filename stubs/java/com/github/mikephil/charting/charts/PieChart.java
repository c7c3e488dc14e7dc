/*
 * Draws the first data set's slices clockwise from the current rotation, each sweep scaled by the
 * animation phase, then the hole, the centre text, colour squares for the legend and the
 * description. A drag rotates the chart, and a tap without a drag toggles the highlight of the
 * slice under it.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import java.util.List;

// Stand-in for MPAndroidChart PieChart: draws the data set's slices, hole, values, centre text and legend.
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float dp = getResources().getDisplayMetrics().density;
    private final Description description = new Description();
    private ChartData data;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextSize = 12f * dp;
    private boolean rotationEnabled = true;
    private float rotation = 270f;
    private float phase = 1f;
    /** Indices of the highlighted entries (null: none). */
    public int[] mIndicesToHighlight;
    private int[] lastHighlighted;
    private float downAngle, downRotation;
    private boolean moved;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setCenterTextSizePixels(float size) {
        centerTextSize = size;
    }

    public Description getDescription() {
        return description;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** The duration (1400 ms) is fixed in this build: the slices grow from nothing to their full angles. */
    public void animateY() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1400);
        animator.addUpdateListener(va -> {
            phase = (float) va.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setData(ChartData data) {
        this.data = data;
        invalidate();
    }

    public void setLastHighlighted(int[] highlighted) {
        lastHighlighted = highlighted;
    }

    private PieDataSet dataSet() {
        return data == null || data.mDataSets.isEmpty() ? null : (PieDataSet) data.mDataSets.get(0);
    }

    private float angleAt(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - box.centerY(), x - box.centerX()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PieDataSet set = dataSet();
        if (set == null) return false;
        float angle = angleAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downAngle = angle;
                downRotation = rotation;
                moved = false;
                return true;
            // Rotation stops when the finger lifts; MPAndroidChart by default keeps a flung chart
            // turning as it slows.
            case MotionEvent.ACTION_MOVE:
                if (rotationEnabled && Math.abs(angle - downAngle) > 2f) {
                    moved = true;
                    rotation = downRotation + angle - downAngle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) highlightAt(set, event.getX(), event.getY());
                return true;
        }
        return false;
    }

    /** A tap on a slice highlights it; a second tap on the same slice clears the highlight. */
    private void highlightAt(PieDataSet set, float x, float y) {
        float r = box.width() / 2f;
        double d = Math.hypot(x - box.centerX(), y - box.centerY());
        int hit = -1;
        if (d <= r && d >= r * holeRadius / 100f) {
            float a = ((angleAt(x, y) - rotation) % 360f + 360f) % 360f;
            float total = total(set.entries), start = 0f;
            for (int n = 0; n < set.entries.size() && hit < 0; n++) {
                start += set.entries.get(n).value / total * 360f;
                if (a < start) hit = n;
            }
        }
        mIndicesToHighlight = hit < 0 || (lastHighlighted != null && lastHighlighted[0] == hit) ? null : new int[]{hit};
        setLastHighlighted(mIndicesToHighlight);
        invalidate();
    }

    private static float total(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry e : entries) total += e.value;
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        PieDataSet set = dataSet();
        if (set == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12f * dp);
            canvas.drawText("No chart data available.", w / 2f, h / 2f, paint);
            return;
        }
        float legend = 20f * dp, shift = 12f * dp;
        float r = Math.min(w, h - legend) / 2f - shift;
        box.set(w / 2f - r, (h - legend) / 2f - r, w / 2f + r, (h - legend) / 2f + r);
        float total = total(set.entries), angle = rotation;
        float gap = (float) Math.toDegrees(set.mSliceSpace / r);
        float holeR = r * holeRadius / 100f;
        paint.setTextSize(13f * dp);
        for (int n = 0; n < set.entries.size(); n++) {
            PieEntry entry = set.entries.get(n);
            float sweep = total == 0f ? 0f : entry.value / total * 360f * phase;
            paint.setColor(set.mColors.get(n % set.mColors.size()));
            RectF oval = new RectF(box);
            if (mIndicesToHighlight != null && mIndicesToHighlight[0] == n) oval.inset(-shift, -shift);
            if (sweep > gap) canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);
            if (set.drawValues && sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float vr = (r + holeR) / 2f;
                paint.setColor(Color.WHITE);
                canvas.drawText(String.format("%.1f", entry.value), box.centerX() + vr * (float) Math.cos(mid),
                        box.centerY() + vr * (float) Math.sin(mid), paint);
            }
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        // No translucent ring is drawn around the hole, unlike MPAndroidChart, whose transparent
        // circle is shown by default.
        canvas.drawCircle(box.centerX(), box.centerY(), holeR, paint);
        if (drawCenterText && centerText != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(centerTextSize);
            // The centre text is drawn as one line, so line breaks are not honoured;
            // MPAndroidChart lays it out over several lines inside the hole.
            canvas.drawText(centerText.toString(), box.centerX(), box.centerY() - (paint.ascent() + paint.descent()) / 2f, paint);
        }
        paint.setTextSize(10f * dp);
        float x = 4f * dp, y = h - legend / 2f;
        paint.setTextAlign(Paint.Align.LEFT);
        // Only colour squares and the data set's label are drawn; the library's legend shows an
        // entry label beside each square.
        for (int n = 0; n < set.entries.size(); n++, x += 12f * dp) {
            paint.setColor(set.mColors.get(n % set.mColors.size()));
            canvas.drawRect(x, y - 4f * dp, x + 8f * dp, y + 4f * dp, paint);
        }
        paint.setColor(Color.BLACK);
        if (set.label != null) canvas.drawText(set.label, x, y - (paint.ascent() + paint.descent()) / 2f, paint);
        if (description.mEnabled) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.text, w - 4f * dp, h - 4f * dp, paint);
        }
    }
}
