/*
 * Offers a singleton and a static install entry point that, as shown, does nothing with the
 * application.
 */
package com.solsario.faychat;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

public final class LeakCanarySetup {

    @NotNull
    public static final LeakCanarySetup INSTANCE = new LeakCanarySetup();

    private LeakCanarySetup() {
    }

    // 此构建中不做任何初始化
    public static void install(@NotNull Application application) {
    }
}
