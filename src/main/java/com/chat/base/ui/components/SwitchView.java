/*
 * Each state change goes through setChecked and then animateTo, which moves progress towards 0 or
 * 1. A tap reaches performClick, which flips the state and then informs the listener. onDraw
 * derives both the track colour and the thumb position from that single progress value, so colour
 * and slide stay in step. The view sizes itself to 51 by 31 dp plus padding unless the parent
 * imposes a size.
 */
package com.chat.base.ui.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.chat.base.ui.Theme;

/**
 * On/off switch: a rounded track (accent colour when on, grey when off) with a white thumb that
 * slides across. A tap toggles it and reports the new state to the listener; setting the state
 * from code does not report it.
 */
public class SwitchView extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView view, boolean isChecked);
    }

    private OnCheckedChangeListener listener;
    private boolean checked;
    /**
     * 0 is off, 1 is on, and values in between occur only during the animation.
     */
    private float progress;
    private ValueAnimator animator;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(dp(1f), 0f, dp(0.5f), 0x33000000);
        // The thumb paint carries a shadow layer, and a software layer makes sure that shadow is
        // drawn, since hardware drawing does not render it on every Android version.
        setLayerType(LAYER_TYPE_SOFTWARE, thumbPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state without telling the listener. */
    public void setChecked(boolean checked) {
        // Setting the same state does nothing, so no animation is restarted.
        if (this.checked == checked) return;
        this.checked = checked;
        animateTo(checked ? 1f : 0f);
    }

    private void animateTo(float target) {
        if (animator != null) animator.cancel();
        // A detached view jumps straight to the target, for example when the state is set before
        // the view is shown.
        if (!isAttachedToWindow()) {
            progress = target;
            invalidate();
            return;
        }
        // Starting from the current progress means a toggle during an animation reverses smoothly
        // from the thumb's present position.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(180);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean performClick() {
        if (isEnabled()) {
            setChecked(!checked);
            // A disabled switch does not toggle, but super.performClick still runs its click
            // listener and accessibility event.
            if (listener != null) listener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // onDraw dims the track when disabled, so a redraw is needed.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize((int) dp(51f) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) dp(31f) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0f || h <= 0f) return;
        // Caps the track height at w / 1.6 to keep it pill shaped. A 51 × 31 dp content area gives
        // min(31, 31.9) = 31; a 31 × 31 area gives about 19.4.
        float trackHeight = Math.min(h, w / 1.6f);
        float trackTop = top + (h - trackHeight) / 2f;
        rect.set(left, trackTop, left + w, trackTop + trackHeight);
        trackPaint.setColor(ColorUtils.blendARGB(0xFFE5E5EA, Theme.colorAccount, progress));
        // setColor resets the alpha on every draw, so this halving has to be applied each time.
        if (!isEnabled()) trackPaint.setAlpha(128);
        float radius = trackHeight / 2f;
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Leaves a 2 dp rim of track around the thumb; the thumb centre travels from left + radius
        // to the right end minus radius.
        float thumbRadius = radius - dp(2f);
        float startX = left + radius;
        float endX = left + w - radius;
        float cx = startX + (endX - startX) * progress;
        canvas.drawCircle(cx, trackTop + radius, thumbRadius, thumbPaint);
    }
}
