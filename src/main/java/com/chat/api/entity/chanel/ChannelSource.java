/*
 * Eight channel source tags; getEntries returns them as an immutable Kotlin EnumEntries list in
 * declaration order, built once from values().
 */
package com.chat.api.entity.chanel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChannelSource {
    FULL_DETAIL,
    LOGIN_BOOTSTRAP,
    CONVERSATION_SYNC,
    FRIEND_SYNC,
    GROUP_LIST,
    CUSTOMER_SYNC,
    ONLINE_CMD,
    LOCAL_EDIT;

    @NotNull
    public static EnumEntries<ChannelSource> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
