// Stand-in for XPopup's PhotoView (com.github.li-xiaojun:XPopup, which no registry serves): an
// ImageView that can be zoomed (pinch, double tap) and panned when zoomable, between its minimum
// and maximum scale.
package com.lxj.xpopup.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private ScaleType userScaleType = ScaleType.FIT_CENTER;
    private boolean zoomable = true;
    private boolean zoomed;
    private float minScale = 1f;
    private float midScale = 1.75f;
    private float maxScale = 3f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomable) return false;
                float scale = getScale();
                float target = scale < midScale ? midScale : (scale < maxScale ? maxScale : minScale);
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }

            // Pans only while zoomed; unlike XPopup's PhotoView there is no fling, so the image
            // stops as soon as the finger lifts.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!zoomed) return false;
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) resetZoom();
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public float getMinimumScale() {
        return minScale;
    }

    /**
     * XPopup's PhotoView throws IllegalArgumentException when the levels are not ascending; this
     * stub never throws and instead raises the middle level to at least the new minimum.
     */
    public void setMinimumScale(float minimumScale) {
        minScale = minimumScale;
        midScale = Math.max(midScale, minScale);
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /**
     * Also unlike the library, a new maximum moves the middle level to halfway between minimum and
     * maximum, kept within that range.
     */
    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
        midScale = Math.min(Math.max(minScale, (minScale + maxScale) / 2f), maxScale);
    }

    /** The three double-tap zoom steps, in ascending order. */
    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        // No ordering check here either, where the library throws when the three levels are not
        // ascending.
        minScale = minimumScale;
        midScale = mediumScale;
        maxScale = maximumScale;
    }

    /** The zoom applied on top of the scale type (1: none). */
    public float getScale() {
        suppMatrix.getValues(values);
        return zoomed ? values[Matrix.MSCALE_X] : 1f;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        userScaleType = scaleType;
        if (!zoomed) super.setScaleType(scaleType);
    }

    @Override
    public ScaleType getScaleType() {
        return userScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        resetZoom();
        super.setImageDrawable(drawable);
    }

    private void resetZoom() {
        if (zoomed) {
            zoomed = false;
            suppMatrix.reset();
            super.setScaleType(userScaleType);
        }
    }

    private void zoomBy(float factor, float fx, float fy) {
        if (!zoomable || getDrawable() == null) return;
        if (!zoomed) {
            baseMatrix.set(getImageMatrix());
            suppMatrix.reset();
            zoomed = true;
            super.setScaleType(ScaleType.MATRIX);
        }
        float scale = getScale();
        // A double tap jumps to the next level at once here, where the library animates the zoom.
        float target = Math.max(minScale, Math.min(maxScale, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, fx, fy);
        if (target <= 1f && minScale >= 1f) {
            resetZoom();
            return;
        }
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) return;
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        // keep the image over the view: no blank margin where it is larger than the view
        float dx = 0, dy = 0;
        int w = getWidth(), h = getHeight();
        if (rect.width() <= w) dx = (w - rect.width()) / 2f - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < w) dx = w - rect.right;
        if (rect.height() <= h) dy = (h - rect.height()) / 2f - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < h) dy = h - rect.bottom;
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(zoomed && getScale() > 1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (zoomable) handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event) || zoomable;
    }
}
