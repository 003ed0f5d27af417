/*
 * Names the three composer actions that ChatComposerActionPolicy chooses between, and exposes them
 * through getEntries as one list built once when the class loads.
 */
package com.chat.uikit.view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChatComposerAction {
    More,
    CloseMore,
    Send;

    private static final EnumEntries<ChatComposerAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ChatComposerAction> getEntries() {
        return $ENTRIES;
    }
}
