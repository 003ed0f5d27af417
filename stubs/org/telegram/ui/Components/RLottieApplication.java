// Stand-in for Telegram's RLottie classes (org.telegram.ui.Components, no Maven coordinate). RLottie is
// a native Lottie renderer, so this is a plain stand-in: the app-wide holder the renderer is set up with.
package org.telegram.ui.Components;

import android.app.Application;

public final class RLottieApplication {
    private static final RLottieApplication INSTANCE = new RLottieApplication();
    private volatile Application application;

    private RLottieApplication() {}

    public static RLottieApplication getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
