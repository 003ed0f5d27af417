/*
 * Draws a horizontal slider and turns a finger drag into a progress value from 0 to 1. The value
 * sets the thumb's left edge across the width that remains once the thumb width is taken off.
 * Drawing goes in this order: track, lighter fill up to the thumb's right edge, label, then the
 * thumb with its shadow, outline and chevron icon. A gesture counts only if its down lands inside
 * an enlarged thumb area. It becomes a drag after passing the touch slop, and from then the
 * progress follows the finger's x offset from the down point, added to the progress held at that
 * down. The Listener hears of progress changes, drag start and drag end. The parent is kept from
 * intercepting touches until the gesture ends.
 */
package com.chat.base.ui.view.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.chat.basekt.R;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CaptchaSliderView extends View {
    private final Drawable chevronsIcon;
    /**
     * downProgress and downX are captured on an accepted ACTION_DOWN; isTrackingTouch marks that
     * accepted gesture and isDragging marks that it has passed the touch slop.
     */
    private float downProgress;
    private float downX;
    private boolean isDragging;
    private boolean isTrackingTouch;

    @Nullable
    private Listener listener;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private final Paint textPaint;
    private final float thumbHeight;
    private final float thumbRadius;
    private final float thumbWidth;
    private final int touchSlop;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float trackHeight = dp(36.0f);
    /**
     * A quarter of the track height, so a 36dp track gets 9dp corners.
     */
    private final float trackRadius = this.trackHeight / 4.0f;
    private float trackStartInset;

    public interface Listener {
        void onProgressChanged(float progress, boolean fromUser);

        void onStartTrackingTouch(float progress);

        void onStopTrackingTouch(float progress);
    }

    public CaptchaSliderView(@NotNull Context context) {
        super(context);
        this.chevronsIcon = ContextCompat.getDrawable(context, R.drawable.ic_slider_chevrons_right);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(14.0f));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        this.textPaint = paint;
        this.thumbWidth = dp(58.0f);
        this.thumbHeight = dp(40.0f);
        // Like the track, the corners are a quarter of the height: 40dp gives 10dp.
        this.thumbRadius = this.thumbHeight / 4.0f;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Scales by display density; at density 3, 36dp becomes 108px.
     */
    private final float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Each layer paints over the one before it: a darker shadow moved 2.5dp down and inset, then
     * the thumb body, then the outline, then the icon. Both shared paints get a new color or style
     * here.
     */
    private final void drawThumb(Canvas canvas) {
        RectF thumb = thumbRect();
        RectF shadow = new RectF(thumb.left, thumb.top, thumb.right, thumb.bottom);
        shadow.offset(0.0f, dp(2.5f));
        shadow.inset(dp(1.5f), dp(2.0f));
        this.progressPaint.setColor(Color.argb(64, 0, 67, 150));
        canvas.drawRoundRect(shadow, this.thumbRadius, this.thumbRadius, this.progressPaint);
        this.progressPaint.setColor(Color.rgb(73, 154, 255));
        canvas.drawRoundRect(thumb, this.thumbRadius, this.thumbRadius, this.progressPaint);
        RectF outline = new RectF(thumb.left, thumb.top, thumb.right, thumb.bottom);
        outline.inset(dp(1.0f), dp(1.0f));
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(dp(1.4f));
        this.trackPaint.setColor(Color.rgb(41, 128, 235));
        // The outline sits 1dp inside the thumb, so its corner radius shrinks by the same 1dp to
        // follow the thumb's curve.
        canvas.drawRoundRect(outline, this.thumbRadius - dp(1.0f), this.thumbRadius - dp(1.0f), this.trackPaint);
        // Sets trackPaint back to FILL, because onDraw fills the track with this paint on the next
        // frame.
        this.trackPaint.setStyle(Paint.Style.FILL);
        Drawable drawable = this.chevronsIcon;
        if (drawable != null) {
            // Bounds are recomputed on each draw because the thumb moves; the icon is a 28dp
            // square centered on the thumb.
            int iconSize = (int) dp(28.0f);
            int iconLeft = (int) (thumb.centerX() - (iconSize / 2.0f));
            int iconTop = (int) (thumb.centerY() - (iconSize / 2.0f));
            drawable.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconSize + iconTop);
            drawable.draw(canvas);
        }
    }

    private final boolean isInsideTouchableThumb(float x, float y) {
        RectF thumbRect = thumbRect();
        // A negative inset grows the hit area by 12dp on each side horizontally and 10dp
        // vertically, so a 58x40dp thumb takes touches over 82x60dp.
        thumbRect.inset(-dp(12.0f), -dp(10.0f));
        return thumbRect.contains(x, y);
    }

    private final float progressFromDelta(float deltaX) {
        // Travel is never below 1, so the division still works when the view is narrower than the
        // thumb. Example: width 300px and thumb 100px give travel 200; downProgress 0.25 plus a
        // 50px delta gives 0.5, and a 200px delta gives 1.25, clamped to 1.
        float travel = Math.max(1.0f, getWidth() - this.thumbWidth);
        return RangesKt.coerceIn(this.downProgress + (deltaX / travel), 0.0f, 1.0f);
    }

    private final void setProgress(float value, boolean fromUser, boolean notifyListener) {
        float clamped = RangesKt.coerceIn(value, 0.0f, 1.0f);
        // A change under 1e-4 does nothing: no field update, no callback and no redraw, so reset()
        // at 0 stays silent.
        if (Math.abs(clamped - this.progress) < 1.0E-4f) {
            return;
        }
        this.progress = clamped;
        if (notifyListener) {
            Listener listener = this.listener;
            if (listener != null) {
                listener.onProgressChanged(clamped, fromUser);
            }
        }
        invalidate();
    }

    private final float thumbLeft() {
        // Progress times travel; at 0.5 with 200px of travel the thumb's left edge sits at 100px.
        return Math.max(0.0f, getWidth() - this.thumbWidth) * this.progress;
    }

    private final RectF thumbRect() {
        float top = (getHeight() / 2.0f) - (this.thumbHeight / 2.0f);
        float thumbLeft = thumbLeft();
        return new RectF(thumbLeft, top, this.thumbWidth + thumbLeft, this.thumbHeight + top);
    }

    private final RectF trackRect() {
        float top = (getHeight() / 2.0f) - (this.trackHeight / 2.0f);
        // Centered vertically and running to the right edge; the 40dp thumb sticks out 2dp above
        // and below the 36dp track.
        return new RectF(this.trackStartInset, top, getWidth(), this.trackHeight + top);
    }

    @Nullable
    public final Listener getListener() {
        return this.listener;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final void markSuccess() {
        // Moves to full progress without notifying the listener, since notifyListener is false.
        setProgress(1.0f, false, false);
    }

    @Override // android.view.View
    public void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);
        RectF trackRect = trackRect();
        this.trackPaint.setColor(Color.rgb(11, 118, 255));
        canvas.drawRoundRect(trackRect, this.trackRadius, this.trackRadius, this.trackPaint);
        // The fill runs to the thumb's right edge, so it covers the thumb width even at progress
        // 0.
        float fillRight = Math.max(trackRect.left, thumbLeft() + this.thumbWidth);
        this.progressPaint.setColor(Color.rgb(64, 154, 255));
        RectF fillRect = new RectF(trackRect.left, trackRect.top, fillRight, trackRect.bottom);
        canvas.drawRoundRect(fillRect, this.trackRadius, this.trackRadius, this.progressPaint);
        // ascent is negative, so taking half of (descent + ascent) centers the glyphs on the
        // view's midline.
        float baseline = (getHeight() / 2.0f) - ((this.textPaint.descent() + this.textPaint.ascent()) / 2.0f);
        // The label is centered 16dp to the right of the track's center.
        canvas.drawText("\u5411\u53f3\u62d6\u52a8\u6ed1\u5757\u586b\u5145\u62fc\u56fe", trackRect.centerX() + dp(16.0f), baseline,
                this.textPaint);
        drawThumb(canvas);
    }

    @Override // android.view.View
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view consumes nothing.
            return false;
        }
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            if (!isInsideTouchableThumb(event.getX(), event.getY())) {
                // Leaving the down unconsumed means the view gets no more events from this
                // gesture.
                return false;
            }
            ViewParent parent = getParent();
            if (parent != null) {
                // Keeps an enclosing container from taking over horizontal moves partway through
                // the drag.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            this.isTrackingTouch = true;
            this.isDragging = false;
            this.downX = event.getX();
            this.downProgress = this.progress;
            return true;
        }
        // UP and CANCEL fall through to the shared end handling below; any other action is
        // consumed and ignored.
        if (actionMasked != MotionEvent.ACTION_UP) {
            if (actionMasked != MotionEvent.ACTION_MOVE) {
                if (actionMasked != MotionEvent.ACTION_CANCEL) {
                    return true;
                }
            } else {
                if (!this.isTrackingTouch) {
                    return false;
                }
                float deltaX = event.getX() - this.downX;
                if (!this.isDragging) {
                    // Below the slop nothing moves. Once the slop is passed, onStartTrackingTouch
                    // fires once with the old progress, and progress then uses the whole delta,
                    // including the slop distance.
                    if (Math.abs(deltaX) < this.touchSlop) {
                        return true;
                    }
                    this.isDragging = true;
                    Listener listener = this.listener;
                    if (listener != null) {
                        listener.onStartTrackingTouch(this.progress);
                    }
                }
                setProgress(progressFromDelta(deltaX), true, true);
                return true;
            }
        }
        // Reached only for UP or CANCEL.
        if (!this.isTrackingTouch) {
            return false;
        }
        boolean wasDragging = this.isDragging;
        // Only an UP during a drag applies the final finger position; a CANCEL keeps the progress
        // from the last move.
        if (wasDragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
            setProgress(progressFromDelta(event.getX() - this.downX), true, true);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        // The flags are cleared before onStopTrackingTouch, so the listener sees the view as idle.
        this.isTrackingTouch = false;
        this.isDragging = false;
        // A tap with no drag, or a cancelled drag, never calls onStopTrackingTouch, even when
        // onStartTrackingTouch has already run.
        if (wasDragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
            Listener listener = this.listener;
            if (listener != null) {
                listener.onStopTrackingTouch(this.progress);
            }
        }
        return true;
    }

    public final void reset() {
        // Notifies with fromUser false, unless progress is already within 1e-4 of 0.
        setProgress(0.0f, false, true);
    }

    public final void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public final void setProgressFromAnimation(float value) {
        // Values are clamped to 0..1 and reported with fromUser false.
        setProgress(value, false, true);
    }
}
