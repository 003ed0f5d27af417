/*
 * Two purchase modes, UCOIN and GIFT; getEntries() returns them as a list in declaration order,
 * built once from values().
 */
package com.chat.store.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PurchaseMode {
    UCOIN,
    GIFT;

    @NotNull
    public static EnumEntries<PurchaseMode> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
