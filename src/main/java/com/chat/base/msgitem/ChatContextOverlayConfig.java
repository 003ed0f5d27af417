package com.chat.base.msgitem;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * enabled is a compile-time constant, so Java callers inline it and must be recompiled after it
 * changes.
 */
@StabilityInferred(parameters = 1)
public final class ChatContextOverlayConfig {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final ChatContextOverlayConfig INSTANCE = new ChatContextOverlayConfig();
    public static final boolean enabled = true;

    private ChatContextOverlayConfig() {
    }
}
