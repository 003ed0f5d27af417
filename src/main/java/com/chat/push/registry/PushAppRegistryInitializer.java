/*
 * Forwards application startup to the push runtime initializer through a static entry point; the
 * singleton INSTANCE holds no state.
 */
package com.chat.push.registry;

import android.app.Application;

import com.chat.push.runtime.PushRuntimeInitializer;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class PushAppRegistryInitializer {
    @NotNull
    public static final PushAppRegistryInitializer INSTANCE = new PushAppRegistryInitializer();

    @JvmStatic
    public static void initialize(@NotNull Application application) {
        PushRuntimeInitializer.initialize(application);
    }
}
