/*
 * Package-private enum with three constants; getEntries returns an EnumEntries list built once
 * from values() when the class initializes.
 */
package com.chat.compose.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

enum SubmitButtonVisualState {
    Label,
    Loading,
    Success;

    @NotNull
    public static EnumEntries<SubmitButtonVisualState> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
