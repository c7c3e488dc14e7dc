/*
 * Fills a circle from the bottom up to progress out of a fixed 100 and draws the percentage in its
 * centre; custom XML attributes are ignored, unlike the library's view, which reads its colours
 * and sizes from them.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// Stand-in for CircleProgress (lzyzsd): a circle that fills from the bottom up to the progress, with the percentage.
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int finishedColor = Color.rgb(72, 106, 176);
    private int progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinishedColor(int color) {
        finishedColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress > 100 ? progress % 100 : progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        box.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        // The filled part is the segment below the chord at height progress% of the diameter.
        float angle = (float) Math.toDegrees(Math.acos((r - progress / 100f * 2f * r) / r));
        paint.setColor(Color.rgb(204, 204, 204));
        canvas.drawArc(box, 90f + angle, 360f - 2f * angle, false, paint);
        paint.setColor(finishedColor);
        canvas.drawArc(box, 90f - angle, 2f * angle, false, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress + "%", box.centerX(), box.centerY() - (paint.ascent() + paint.descent()) / 2f, paint);
    }
}
