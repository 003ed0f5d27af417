/*
 * Lists five kinds of security action as constants. getEntries returns one list of them, built
 * once from values() in declaration order.
 */
package com.chat.security.center;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SecurityOperation {
    Setup(),
    Add(),
    Edit(),
    Remove(),
    Default();

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SecurityOperation> getEntries() {
        return $ENTRIES;
    }
}
