/*
 * Puts the chat-background capability into the shared capability registry through one static entry
 * point, backed by the application object passed in.
 */
package com.chat.advanced.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.advanced.WKAdvancedApplication;
import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.chatbackground.ChatBackgroundCapability;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ChatBackgroundCapabilityInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final com.chat.advanced.capability.ChatBackgroundCapabilityInitializer INSTANCE = new com.chat.advanced.capability.ChatBackgroundCapabilityInitializer();

    /**
     * The constructor is private, so INSTANCE stays the only object of this class.
     */
    private ChatBackgroundCapabilityInitializer() {
    }

    @JvmStatic
    public static final void register(@NotNull WKAdvancedApplication advancedApplication) {
        // The key is the interface class, so lookups for ChatBackgroundCapability get this
        // wrapper, which forwards each call to the given application.
        CapabilityRegistry.register(ChatBackgroundCapability.class, new UIKitChatBackgroundCapability(advancedApplication));
    }
}
