/*
 * Forwards a background-apply request to the ChatBackgroundCapability registered in
 * CapabilityRegistry. A null menu is dropped before any lookup; otherwise require is used, so
 * calling apply with no registered implementation goes to the registry's not-registered error path
 * instead of being skipped.
 */
package com.chat.base.capability.chatbackground;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class ChatBackgroundCapabilityManager {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final ChatBackgroundCapabilityManager INSTANCE = new ChatBackgroundCapabilityManager();

    private ChatBackgroundCapabilityManager() {
    }

    @JvmStatic
    public static void apply(@Nullable SetChatBgMenu menu) {
        if (menu == null) return;
        ChatBackgroundCapability capability = CapabilityRegistry.require(ChatBackgroundCapability.class);
        capability.apply(menu);
    }

}
