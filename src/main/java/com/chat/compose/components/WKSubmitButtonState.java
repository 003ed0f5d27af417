/*
 * Four-state enum whose helpers split the states into two pairs: Idle and Failure are interactive,
 * while Loading and Success are compact. getEntries returns a list cached from values().
 */
package com.chat.compose.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WKSubmitButtonState {
    Idle,
    Loading,
    Success,
    Failure;

    @NotNull
    public static EnumEntries<WKSubmitButtonState> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final boolean isInteractive() {
        return this == Idle || this == Failure;
    }

    public final boolean isCompact() {
        return this == Loading || this == Success;
    }
}
