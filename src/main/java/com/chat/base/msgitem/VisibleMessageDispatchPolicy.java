/*
 * Compares messages by their identifiers. A message counts as real if it has a client number, a
 * message ID or a positive sequence. Two messages match when every identifier present on either
 * side agrees.
 */
package com.chat.base.msgitem;

public final class VisibleMessageDispatchPolicy {
    private VisibleMessageDispatchPolicy() {
    }

    public static boolean isRealMessage(String clientMsgNo, String messageId, long messageSeq) {
        return !isNullOrEmpty(clientMsgNo) || !isNullOrEmpty(messageId) || messageSeq > 0L;
    }

    /**
     * The client number and the message ID are each compared only if at least one side has a
     * value, and null equals only null. Sequences match when both are non-positive or both are
     * equal, so ("a", null, 0) and ("a", null, 5) differ.
     */
    public static boolean isSameMessage(
            String firstClientMsgNo,
            String firstMessageId,
            long firstMessageSeq,
            String secondClientMsgNo,
            String secondMessageId,
            long secondMessageSeq
    ) {
        if ((!isNullOrEmpty(firstClientMsgNo) || !isNullOrEmpty(secondClientMsgNo))
                && !equals(firstClientMsgNo, secondClientMsgNo)) {
            return false;
        }
        if ((!isNullOrEmpty(firstMessageId) || !isNullOrEmpty(secondMessageId))
                && !equals(firstMessageId, secondMessageId)) {
            return false;
        }
        if (firstMessageSeq <= 0 && secondMessageSeq <= 0) {
            return true;
        }
        return firstMessageSeq == secondMessageSeq;
    }

    private static boolean equals(String left, String right) {
        return left == null ? right == null : left.equals(right);
    }

    private static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
