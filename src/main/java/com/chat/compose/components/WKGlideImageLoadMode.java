/*
 * Public enum with two constants, IMAGE and THUMBNAIL; getEntries returns an EnumEntries list
 * built once from values() at class initialization.
 */
package com.chat.compose.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WKGlideImageLoadMode {
    IMAGE,
    THUMBNAIL;

    @NotNull
    public static EnumEntries<WKGlideImageLoadMode> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
