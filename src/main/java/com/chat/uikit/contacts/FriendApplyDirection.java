/*
 * Classifies a friend application as incoming, outgoing or unknown; toApplyDirection in
 * NewFriendsViewModelKt maps numeric keys onto these values.
 */
package com.chat.uikit.contacts;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FriendApplyDirection {
    INCOMING,
    OUTGOING,
    UNKNOWN;

    private static final EnumEntries<FriendApplyDirection> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FriendApplyDirection> getEntries() {
        return $ENTRIES;
    }
}
