/*
 * Each cue pairs a raw audio resource with a cooldown in milliseconds. The cooldown is 500 for
 * IN_CURRENT_CHAT and NEW_MESSAGE and 1000 for CIRCLE. The enum does not apply the cooldown
 * itself; it only exposes the value through getCooldownMs.
 */
package com.chat.base.sound;

import androidx.annotation.RawRes;

import com.chat.basekt.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SoundCue {
    IN_CURRENT_CHAT(R.raw.msg_in_current_chat, 500),
    NEW_MESSAGE(R.raw.msg_notify, 500),
    CIRCLE(R.raw.msg_circle, 1000);

    @RawRes
    private final int resourceId;
    private final long cooldownMs;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private SoundCue(int resourceId, long cooldownMs) {
        this.resourceId = resourceId;
        this.cooldownMs = cooldownMs;
    }

    public final int getResourceId() {
        return this.resourceId;
    }

    public final long getCooldownMs() {
        return this.cooldownMs;
    }

    @NotNull
    public static EnumEntries<SoundCue> getEntries() {
        return $ENTRIES;
    }
}
