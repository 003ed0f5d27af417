/*
 * Decides whether two messages are the same by comparing non-empty server message IDs first, then
 * non-empty client message numbers; a null left message never matches.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.WKMsg

object ChatMessageIdentity {

    fun isSameMessage(left: WKMsg?, right: WKMsg): Boolean {
        if (left == null) return false
        val leftMessageId = left.messageID
        val rightMessageId = right.messageID
        val leftClientMsgNo = left.clientMsgNO
        val rightClientMsgNo = right.clientMsgNO
        if (!leftMessageId.isNullOrEmpty() && !rightMessageId.isNullOrEmpty() && leftMessageId == rightMessageId) {
            return true
        }
        if (!leftClientMsgNo.isNullOrEmpty() && !rightClientMsgNo.isNullOrEmpty() && leftClientMsgNo == rightClientMsgNo) {
            return true
        }
        // As a last resort, equal positive client sequences count as the same message; zero never
        // matches.
        return left.clientSeq > 0L && right.clientSeq > 0L && left.clientSeq == right.clientSeq
    }
}
