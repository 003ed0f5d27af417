/*
 * Holds two shared integer limits for conversation message syncing and command syncing, as static
 * constants.
 */
package com.chat.api;

import org.jetbrains.annotations.NotNull;

public final class ConversationConst {
    //会话同步消息数量
    public static final int CONVERSATION_SYCNMSG_COUNT = 20;
    public static final int SYNC_CMD_LIMIT = 500;
    @NotNull
    public static final ConversationConst INSTANCE = new ConversationConst();
}
