/*
 * Names the kinds of action on a moment: like, comment, or anything else, with getEntries giving a
 * read-only list of the constants built once from values().
 */
package com.chat.moments.activities;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MomentsAction {
    LIKE,
    COMMENT,
    OTHER;

    @NotNull
    public static EnumEntries<MomentsAction> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
