/*
 * Draws a bitmap cut to the oval that fills the drawable's bounds, which is a circle when the
 * bounds are square. The paint's shader holds the bitmap, and draw fills the bounds oval with that
 * paint. onBoundsChange copies the integer bounds into a float rectangle, and draw reads that
 * rectangle. The intrinsic size is the bitmap's pixel size, fixed when the drawable is built.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class CircularBitmapDrawable extends Drawable {
    public final Paint paint = new Paint();
    /**
     * Starts empty, so draw fills a zero-size oval and shows nothing until bounds are first set.
     */
    public final RectF bounds = new RectF();
    public final int width;
    public final int height;

    public CircularBitmapDrawable(Bitmap bitmap) {
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The shader is not scaled, so the bitmap shows at its own pixel size from the canvas
        // origin, and CLAMP repeats the edge pixels wherever the oval reaches past the bitmap.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Cached here because getIntrinsicWidth and getIntrinsicHeight are asked often and the
        // bitmap stays the same.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(bounds, paint);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        // A redraw is requested only when the alpha really changes, so setting the same value
        // again costs nothing.
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Outside the oval the drawable is transparent, so it can never report itself as opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setDither(boolean dither) {
        paint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
