// Stand-in for Telegram's RLottie classes (org.telegram.ui.Components, no Maven coordinate). RLottie is
// a native Lottie renderer, so this is a plain stand-in: an ImageView that shows an RLottieDrawable and starts
// and repeats it as asked.
package org.telegram.ui.Components;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A playing flag remembers that playback was asked for, so a playAnimation call made before the
 * view is attached, or before setAnimation, starts the drawable later. Detaching stops the
 * drawable but keeps the flag, so reattaching starts it again.
 */
public class RLottieImageView extends AppCompatImageView {
    private RLottieDrawable drawable;
    private boolean autoRepeat;
    private boolean playing;

    public RLottieImageView(Context context) {
        super(context);
    }

    public RLottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RLottieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoRepeat(boolean repeat) {
        autoRepeat = repeat;
        if (drawable != null) drawable.setAutoRepeat(repeat);
    }

    public void setAnimation(RLottieDrawable lottieDrawable) {
        drawable = lottieDrawable;
        drawable.setAutoRepeat(autoRepeat);
        setImageDrawable(drawable);
        if (playing && isAttachedToWindow()) drawable.start();
    }

    public void playAnimation() {
        playing = true;
        if (drawable != null && isAttachedToWindow()) drawable.start();
    }

    public void stopAnimation() {
        playing = false;
        if (drawable != null) drawable.stop();
    }

    public void clearAnimationDrawable() {
        if (drawable != null) drawable.stop();
        drawable = null;
        playing = false;
        setImageDrawable(null);
    }

    public RLottieDrawable getAnimatedDrawable() {
        return drawable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing && drawable != null) drawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawable != null) drawable.stop();
    }
}
