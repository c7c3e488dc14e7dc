/*
 * The chip is as tall as its line, with fully rounded ends and a fixed 8dp padding, and no chip
 * height, corner radius or width limit is applied, unlike the nachos span, which takes these from
 * its configuration.
 */
package com.hootsuite.nachos.chip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import com.hootsuite.nachos.chip.Chip;

// Stand-in for nachos ChipSpan: a chip drawn in place of its text, a rounded label with an optional icon.
public class ChipSpan extends ReplacementSpan implements Chip {
    private final CharSequence text;
    private final Drawable icon;
    public final Object data;
    private final float padding;
    /** Whether the icon is drawn on the left (else on the right). */
    public boolean mShowIconOnLeft;
    /** Cached width; -1 measures again. */
    public int mCachedSize = -1;
    public int background = 0xFFE0E0E0;
    public int textColor = Color.BLACK;
    public float textSize = -1f;

    public ChipSpan(Context context, CharSequence text, Drawable icon, Object data) {
        this.text = text;
        this.icon = icon;
        this.data = data;
        padding = 8f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    private Paint chipPaint(Paint paint) {
        Paint p = new Paint(paint);
        if (textSize > 0f) p.setTextSize(textSize);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence t, int start, int end, Paint.FontMetricsInt fm) {
        if (mCachedSize == -1) {
            Paint p = chipPaint(paint);
            float iconSize = icon == null ? 0f : p.descent() - p.ascent() + padding / 2f;
            mCachedSize = (int) (2f * padding + iconSize + p.measureText(text, 0, text.length()));
        }
        return mCachedSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence t, int start, int end, float left, int top, int baseline, int bottom, Paint paint) {
        Paint p = chipPaint(paint);
        int width = getSize(paint, t, start, end, null);
        float height = bottom - top;
        p.setColor(background);
        canvas.drawRoundRect(new RectF(left, top, left + width, bottom), height / 2f, height / 2f, p);
        float textLeft = left + padding;
        if (icon != null) {
            int size = (int) (p.descent() - p.ascent());
            int iconLeft = (int) (mShowIconOnLeft ? left + padding / 2f : left + width - padding / 2f - size);
            int iconTop = (int) (top + (height - size) / 2f);
            icon.setBounds(iconLeft, iconTop, iconLeft + size, iconTop + size);
            icon.draw(canvas);
            if (mShowIconOnLeft) textLeft += size;
        }
        p.setColor(textColor);
        canvas.drawText(text, 0, text.length(), textLeft, baseline, p);
    }
}
