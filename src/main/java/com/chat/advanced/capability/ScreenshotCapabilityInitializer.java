/*
 * Puts the screenshot capability into the shared capability registry through one static entry
 * point, backed by the application object passed in.
 */
package com.chat.advanced.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.advanced.WKAdvancedApplication;
import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.screenshot.ScreenshotCapability;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ScreenshotCapabilityInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final com.chat.advanced.capability.ScreenshotCapabilityInitializer INSTANCE = new com.chat.advanced.capability.ScreenshotCapabilityInitializer();

    /**
     * The constructor is private, so INSTANCE stays the only object of this class.
     */
    private ScreenshotCapabilityInitializer() {
    }

    @JvmStatic
    public static final void register(@NotNull WKAdvancedApplication advancedApplication) {
        // The key is the interface class, so lookups for ScreenshotCapability get a wrapper that
        // starts and stops listening through this application.
        CapabilityRegistry.register(ScreenshotCapability.class, new UIKitScreenshotCapability(advancedApplication));
    }
}
