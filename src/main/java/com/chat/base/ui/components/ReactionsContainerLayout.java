/*
 * Builds a rounded, raised inner strip holding one 40×44 dp text item per REACTIONS entry and
 * wraps it in this horizontal layout. Each item's click reads its screen position and reports the
 * reaction to the delegate; setTransitionProgress fades and scales the strip, and
 * startEnterAnimation drives that progress from 0 to 1.
 */
package com.chat.base.ui.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chat.base.R;

/**
 * The strip of quick reactions above the message menu. Tapping one tells the delegate which
 * reaction was picked and where on screen it sits. The strip grows in when shown.
 */
public class ReactionsContainerLayout extends LinearLayout {

    /** The reactions offered, as emoji text. */
    public static final String[] REACTIONS = {
            "\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83D\uDE22", "\uD83D\uDE4F", "\uD83D\uDC4E"
    };

    public interface ReactionsContainerDelegate {
        void onReactionClicked(View view, String reaction, boolean isRemoved, int[] position);
    }

    private ReactionsContainerDelegate delegate;
    private float transitionProgress = 1f;
    private final LinearLayout strip;

    public ReactionsContainerLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Children may draw outside this layout's bounds instead of being clipped to them.
        setClipChildren(false);
        strip = new LinearLayout(context);
        strip.setOrientation(HORIZONTAL);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(22));
        background.setColor(ContextCompat.getColor(context, R.color.screen_bg));
        strip.setBackground(background);
        strip.setElevation(dp(2));
        strip.setPadding(dp(6), 0, dp(6), 0);
        for (String reaction : REACTIONS) {
            TextView item = new TextView(context);
            item.setText(reaction);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(v -> {
                // Without a delegate a tap does nothing; the reported position is the tapped
                // item's top-left corner in screen pixels, and isRemoved is passed as false.
                if (delegate == null) return;
                int[] position = new int[2];
                v.getLocationOnScreen(position);
                delegate.onReactionClicked(v, reaction, false, position);
            });
            strip.addView(item, new LayoutParams(dp(40), dp(44)));
        }
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(44)));
    }

    /**
     * Truncates to whole pixels: 22 dp at density 2.75 is 60.5 px and becomes 60.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setDelegate(ReactionsContainerDelegate delegate) {
        this.delegate = delegate;
    }

    /** 0 = collapsed and transparent, 1 = fully shown. */
    public void setTransitionProgress(float progress) {
        // Clamps to 0..1; at 0 the strip is invisible and half size, at 0.5 it is half opaque at
        // 0.75 scale.
        transitionProgress = Math.max(0f, Math.min(1f, progress));
        strip.setAlpha(transitionProgress);
        float scale = 0.5f + 0.5f * transitionProgress;
        // The pivot is the strip's bottom-left corner (44 dp is its height), so it grows up and to
        // the right from there.
        strip.setPivotX(0f);
        strip.setPivotY(dp(44));
        strip.setScaleX(scale);
        strip.setScaleY(scale);
    }

    public void startEnterAnimation() {
        // Sets 0 first so the strip is hidden before the animator's first frame.
        setTransitionProgress(0f);
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(250);
        animator.addUpdateListener(a -> setTransitionProgress((float) a.getAnimatedValue()));
        animator.start();
    }
}
