/*
 * Contract for a handler that is started with a conversation context and later stopped without
 * one.
 */
package com.chat.base.capability.screenshot;

import com.chat.base.msg.IConversationContext;

import org.jetbrains.annotations.NotNull;

public interface ScreenshotCapability {
    void start(@NotNull IConversationContext context);

    void stop();
}
