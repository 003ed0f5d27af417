/*
 * Returns false when both seqs are null; otherwise true when the larger, with null counted as 0,
 * is at most clearSeq: 5 and null against 5 gives true.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.conversation;

import org.jetbrains.annotations.Nullable;

public final class ConversationStrategyKt {
    public static final boolean shouldDeleteConversationThroughSeq(@Nullable Long seq, @Nullable Long lastMsgSeq, long clearSeq) {
        return seq == null && lastMsgSeq == null ? false : Math.max(seq != null ? seq.longValue() : 0L, lastMsgSeq != null ? lastMsgSeq.longValue() : 0L) <= clearSeq;
    }
}
