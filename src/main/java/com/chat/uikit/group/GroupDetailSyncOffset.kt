/*
 * Reports the group's highest local message sequence to the server as its offset, then stores the
 * same offset on the local conversation.
 */
package com.chat.uikit.group

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.google.gson.JsonObject
import com.lorvevan.wukongim.WKIM

// channel type 2 is a group channel
internal suspend fun GroupDetailActivity.syncGroupOffset(groupId: String) {
    val messageSeq = WKIM.getInstance().msgManager.getMaxMessageSeqWithChannel(
        groupId,
        2
    )
    msgService.offsetMsg(
        JsonObject().apply {
            addProperty("channel_id", groupId)
            addProperty("channel_type", WKChannelType.GROUP)
            addProperty("message_seq", messageSeq)
        }
    )
    // Runs only if offsetMsg returns without throwing, so the local offset is never written ahead
    // of the server.
    ConversationDbManagerKt.getInstance().updateOffsetMsgSeq(groupId, 2, messageSeq.toLong())
}
