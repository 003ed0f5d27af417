// Stand-in for Android-SpinKit's SpinKitView (com.github.ybq:Android-SpinKit), which no registry
// serves: an indeterminate progress view that draws a ring of dots turning while it is shown.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    private static final int DOTS = 12;
    private static final long PERIOD_MS = 1200L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs reach only ProgressBar in this stub, which reads no style or colour attribute and
     * always draws the same ring of dots, unlike SpinKitView, which picks its animation and colour
     * from its attributes.
     */
    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
        setIndeterminateDrawable(null);
        setWillNotDraw(false);
    }

    /** The colour the dots are drawn in. */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f;
        float dot = radius / 6f;
        float ring = radius - dot;
        int head = (int) ((SystemClock.uptimeMillis() % PERIOD_MS) * DOTS / PERIOD_MS);
        for (int i = 0; i < DOTS; i++) {
            int age = (head - i + DOTS) % DOTS;
            int alpha = 255 - age * (255 - 40) / DOTS;
            paint.setColor(color);
            paint.setAlpha(alpha);
            double angle = 2 * Math.PI * i / DOTS - Math.PI / 2;
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)), dot, paint);
        }
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }
}
