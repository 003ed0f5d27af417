/*
 * Holds the current chat channel id, channel type and seat-mode flag for the whole process, in
 * static fields that callers read directly.
 */
package com.chat.base.session;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class ChatSessionState {
    @NotNull
    public static final ChatSessionState INSTANCE = new ChatSessionState();
    @JvmField
    public static final int $stable = 0;

    /**
     * Volatile makes each read see the latest write. update sets the three fields one at a time,
     * though, so a reader can see a mix of old and new values.
     */
    @JvmField
    @Nullable
    public static volatile String channelID = null;

    @JvmField
    public static volatile int channelType = 0;

    @JvmField
    public static volatile boolean isSeatMode = false;

    private ChatSessionState() {
    }

    @JvmStatic
    public static final void update(@Nullable String id, int type, boolean seatMode) {
        channelID = id;
        channelType = type;
        isSeatMode = seatMode;
    }
}
