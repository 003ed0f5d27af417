/*
 * Names the content kinds a moment can carry, namely text, image or video, and getEntries exposes
 * them as a read-only list created once when the enum loads.
 */
package com.chat.moments.activities;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MomentsContentType {
    TEXT,
    IMAGE,
    VIDEO;

    @NotNull
    public static EnumEntries<MomentsContentType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
