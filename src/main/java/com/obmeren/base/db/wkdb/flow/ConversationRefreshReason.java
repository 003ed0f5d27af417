/*
 * Enumerates why a conversation list refresh happened, with UNKNOWN as the fallback when no
 * specific reason applies.
 */
package com.obmeren.base.db.wkdb.flow;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 更新会话提示
 */
public enum ConversationRefreshReason {
    MESSAGE_CHANGED,        // 消息变化
    UNREAD_CHANGED,         // 未读数变化
    MSG_EXTRA_CHANGED,      // 消息扩展变化
    CHANNEL_INFO_CHANGED,   // 频道信息变化
    INITIAL_LOAD,           // 首次加载
    SYNC,                   // 同步触发
    UNKNOWN;                // 兜底

    /**
     * Built once from values(), so getEntries returns the same cached list each time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ConversationRefreshReason> getEntries() {
        return $ENTRIES;
    }
}
