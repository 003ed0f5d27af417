/*
 * Holds the push bundle ID in a static field shared across the process until
 * PushRuntimeInitializer sets it to the application's package name.
 */
package com.chat.push.runtime;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class PushRuntimeState {
    @NotNull
    public static final PushRuntimeState INSTANCE = new PushRuntimeState();

    @NotNull
    private static String pushBundleID = "";

    @JvmStatic
    public static void reset() {
    }

    @NotNull
    public static final String getPushBundleID() {
        return pushBundleID;
    }

    public static final void setPushBundleID(@NotNull String value) {
        pushBundleID = value;
    }
}
