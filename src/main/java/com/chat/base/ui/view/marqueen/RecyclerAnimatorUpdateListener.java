/*
 * An animator update listener that runs block, passing itself, at most once.
 */
package com.chat.base.ui.view.marqueen;

import android.animation.ValueAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class RecyclerAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    @NotNull
    private final Function1<ValueAnimator.AnimatorUpdateListener, Unit> block;
    private boolean postFlag;
    private final int targetValue;

    public RecyclerAnimatorUpdateListener(int targetValue, @NotNull Function1<? super ValueAnimator.AnimatorUpdateListener, Unit> block) {
        this.targetValue = targetValue;
        this.block = (Function1<ValueAnimator.AnimatorUpdateListener, Unit>) block;
        this.postFlag = true;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(@NotNull ValueAnimator animation) {
        // postFlag starts true and only an update at or above targetValue sets it true again. Once
        // block has run, or a non-Float value has arrived, every later update is skipped.
        if (this.postFlag) {
            this.postFlag = false;
            Object animatedValue = animation.getAnimatedValue();
            Float f = animatedValue instanceof Float ? (Float) animatedValue : null;
            if (f != null) {
                // targetValue is widened to float. With a target of 100, a value of 99.5 runs
                // block, while 100.0 leaves the listener armed.
                if (f.floatValue() >= this.targetValue) {
                    this.postFlag = true;
                } else {
                    this.block.invoke(this);
                }
            }
        }
    }
}
