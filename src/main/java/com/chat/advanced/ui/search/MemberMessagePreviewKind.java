/*
 * Lists the four preview kinds a member message can have, exposing them to Kotlin as a shared
 * entries list.
 */
package com.chat.advanced.ui.search;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MemberMessagePreviewKind {
    TEXT,
    NOTE,
    IMAGE,
    VIDEO;

    /**
     * Built once from values(), so every getEntries call returns this same list.
     */
    private static final EnumEntries<MemberMessagePreviewKind> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MemberMessagePreviewKind> getEntries() {
        return $ENTRIES;
    }
}
