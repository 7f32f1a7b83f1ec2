/*
 * Stand-in for the spinning-wheel view library, which no registry here serves: a small working
 * wheel with one slice per item and a pointer at the top, turned by rotate().
 */
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class SpinningWheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = Arrays.asList();
    private OnRotationListener<String> listener;
    /** How far the wheel is turned, clockwise, in degrees. */
    private float angle;

    public interface OnRotationListener<T> {
        void onRotation();

        void onStopRotation(T item);
    }

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setItems(int arrayResId) {
        items = Arrays.asList(getResources().getStringArray(arrayResId));
        // The pointer starts over the middle of the first item's slice.
        angle = 270 - 180f / items.size();
        invalidate();
    }

    public void setOnRotationListener(OnRotationListener<String> listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel for about duration ms, by at most maxAngle degrees each interval ms (at least
     * 1 ms), each step smaller than the last, then reports the item under the pointer.
     */
    public void rotate(final float maxAngle, long duration, long interval) {
        final long step = Math.max(interval, 1);
        final long steps = Math.max(duration / step, 1);
        if (listener != null) {
            listener.onRotation();
        }
        post(new Runnable() {
            long done = 0;

            @Override
            public void run() {
                angle = (angle + maxAngle * (steps - done) / steps) % 360;
                invalidate();
                if (++done < steps) {
                    postDelayed(this, step);
                } else if (listener != null) {
                    listener.onStopRotation(getSelectedItem());
                }
            }
        });
    }

    /** The slice under the pointer, which stands at the top (270 degrees on the canvas). */
    private String getSelectedItem() {
        float sweep = 360f / items.size();
        return items.get((int) ((((270 - angle) % 360 + 360) % 360) / sweep) % items.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(i % 2 == 0 ? 0xFF1565C0 : 0xFFFFC107);
            canvas.drawArc(oval, angle + i * sweep, sweep, true, paint);
            double middle = Math.toRadians(angle + (i + 0.5) * sweep);
            paint.setColor(i % 2 == 0 ? Color.WHITE : Color.BLACK);
            canvas.drawText(items.get(i), cx + (float) (0.65 * radius * Math.cos(middle)),
                    cy + (float) (0.65 * radius * Math.sin(middle)) + paint.getTextSize() / 3, paint);
        }
        Path pointer = new Path();
        pointer.moveTo(cx - radius / 10, cy - radius);
        pointer.lineTo(cx + radius / 10, cy - radius);
        pointer.lineTo(cx, cy - radius * 0.75f);
        pointer.close();
        paint.setColor(Color.RED);
        canvas.drawPath(pointer, paint);
    }
}
