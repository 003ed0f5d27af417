/*
 * Age buckets for friend applications, declared newest first; groupByTimeBucket emits sections in
 * this order, and unparseable times land in THREE_DAYS_AGO.
 */
package com.chat.uikit.contacts;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NewFriendTimeBucket {
    TODAY,
    YESTERDAY,
    DAY_BEFORE_YESTERDAY,
    THREE_DAYS_AGO;

    private static final EnumEntries<NewFriendTimeBucket> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<NewFriendTimeBucket> getEntries() {
        return $ENTRIES;
    }
}
