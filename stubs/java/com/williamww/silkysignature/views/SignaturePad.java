package com.williamww.silkysignature.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// Stand-in for silky-signature's SignaturePad: records the finger's strokes, tells its listener, gives the signature as a Bitmap.
public class SignaturePad extends View {
    private final Path strokes = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSignedListener listener;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // Every stroke has this one fixed width; the library varies the width with the finger's
        // speed.
        paint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                strokes.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int n = 0; n < event.getHistorySize(); n++) strokes.lineTo(event.getHistoricalX(n), event.getHistoricalY(n));
                strokes.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                strokes.lineTo(event.getX(), event.getY());
                if (listener != null) listener.onSigned();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(strokes, paint);
    }

    public void clear() {
        strokes.reset();
        invalidate();
        if (listener != null) listener.onClear();
    }

    /** The signature in black on white, at the pad's size. */
    public Bitmap getSignatureBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(strokes, paint);
        return bitmap;
    }

    public interface OnSignedListener {
        default void onSigned() {
        }

        default void onClear() {
        }
    }
}
