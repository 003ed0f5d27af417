// Stand-in for Jenly's ViewfinderView (com.github.jenly1314:viewfinderview, a dependency of
// zxing-lite that no registry serves): draws the scan frame (a dimmed mask around a centred
// square, its corners and a laser line moving down inside it).
package com.king.view.viewfinderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class ViewfinderView extends View {
    private static final long LASER_PERIOD_MS = 2000L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final int maskColor = 0x60000000;
    private final int frameColor = 0xFF1FB3E2;
    private final int laserColor = 0xFF1FB3E2;
    private final int pointColor = 0xFF1FB3E2;
    private final List<Point> resultPoints = new ArrayList<>();
    private boolean showingPoints;
    private OnItemClickListener onItemClickListener;

    /** Called with the index of the result point tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs reach only View in this stub: the mask, frame, laser and point colours and the
     * frame size are fixed, unlike ViewfinderView, which reads them from its attributes.
     */
    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the scan frame again and drops any result points. */
    public void showScanner() {
        showingPoints = false;
        resultPoints.clear();
        invalidate();
    }

    /** Hides the scan frame and marks each of points, which can then be tapped. */
    public void showResultPoints(List<Point> points) {
        resultPoints.clear();
        if (points != null) resultPoints.addAll(points);
        showingPoints = true;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!showingPoints || resultPoints.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float touchRadius = 24 * getResources().getDisplayMetrics().density;
            for (int i = 0; i < resultPoints.size(); i++) {
                Point p = resultPoints.get(i);
                if (Math.hypot(event.getX() - p.x, event.getY() - p.y) <= touchRadius) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(i);
                    return true;
                }
            }
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = (int) (Math.min(w, h) * 0.625f);
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        frame.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float density = getResources().getDisplayMetrics().density;
        if (showingPoints) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(maskColor);
            canvas.drawRect(0, 0, w, h, paint);
            for (Point p : resultPoints) {
                paint.setColor(0xFFFFFFFF);
                canvas.drawCircle(p.x, p.y, 14 * density, paint);
                paint.setColor(pointColor);
                canvas.drawCircle(p.x, p.y, 11 * density, paint);
            }
            return;
        }
        if (frame.isEmpty()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);

        float cornerLen = 16 * density;
        float cornerW = 4 * density;
        paint.setColor(frameColor);
        // four corners, each two bars
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLen, frame.top + cornerW, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerW, frame.top + cornerLen, paint);
        canvas.drawRect(frame.right - cornerLen, frame.top, frame.right, frame.top + cornerW, paint);
        canvas.drawRect(frame.right - cornerW, frame.top, frame.right, frame.top + cornerLen, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerW, frame.left + cornerLen, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLen, frame.left + cornerW, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLen, frame.bottom - cornerW, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerW, frame.bottom - cornerLen, frame.right, frame.bottom, paint);

        float progress = (SystemClock.uptimeMillis() % LASER_PERIOD_MS) / (float) LASER_PERIOD_MS;
        float laserY = frame.top + progress * frame.height();
        paint.setColor(laserColor);
        canvas.drawRect(frame.left + cornerW, laserY, frame.right - cornerW, laserY + 2 * density, paint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
