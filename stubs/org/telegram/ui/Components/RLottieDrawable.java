// Stand-in for Telegram's RLottie classes (org.telegram.ui.Components, no Maven coordinate). RLottie is
// a native Lottie renderer, so this is a plain stand-in: a drawable of the animation's size that keeps its
// play state; it draws no frames.
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class RLottieDrawable extends Drawable implements Animatable {
    private final int rawRes;
    private final String cacheName;
    private final int width;
    private final int height;
    private boolean autoRepeat;
    private boolean running;

    public RLottieDrawable(Context context, int rawRes, String name, int width, int height) {
        this.rawRes = rawRes;
        this.cacheName = name;
        this.width = width;
        this.height = height;
    }

    /**
     * Unlike Telegram's drawable, this never reads the file, and precache and limitFps are
     * ignored.
     */
    public RLottieDrawable(java.io.File file, int width, int height, boolean precache, boolean limitFps) {
        this.rawRes = 0;
        this.cacheName = file.getAbsolutePath();
        this.width = width;
        this.height = height;
    }

    public void setAutoRepeat(boolean autoRepeat) {
        this.autoRepeat = autoRepeat;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Draws nothing, so the view stays blank, unlike Telegram's RLottieDrawable, which draws the
     * animation's current frame.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
