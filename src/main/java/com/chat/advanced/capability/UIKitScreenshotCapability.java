/*
 * Provides screenshot listening by delegating to the application. start passes the current
 * conversation context, and stop ends listening without naming a conversation.
 */
package com.chat.advanced.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.advanced.WKAdvancedApplication;
import com.chat.base.capability.screenshot.ScreenshotCapability;
import com.chat.base.msg.IConversationContext;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class UIKitScreenshotCapability implements ScreenshotCapability {
    /**
     * Copies the application's stability value, because the held application is the class's only
     * field.
     */
    @JvmField
    public static final int $stable = WKAdvancedApplication.$stable;
    @NotNull
    private final WKAdvancedApplication advancedApplication;

    public UIKitScreenshotCapability(@NotNull WKAdvancedApplication advancedApplication) {
        this.advancedApplication = advancedApplication;
    }

    @Override
    public void start(@NotNull IConversationContext context) {
        // Only the context is passed, and what listening involves is left to the application.
        this.advancedApplication.startScreenshotListen(context);
    }

    @Override
    public void stop() {
        // Takes no context, so it cannot target one conversation, and the application decides
        // which listening to end.
        this.advancedApplication.stopScreenshotListen();
    }
}
