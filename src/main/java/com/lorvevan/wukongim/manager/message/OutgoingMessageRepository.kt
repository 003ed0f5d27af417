package com.lorvevan.wukongim.manager.message

import com.chat.api.entity.message.WKMsg
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt

/**
 * Stores outgoing messages: first as a new row (which gives the message its clientSeq), later
 * as updates of that row.
 */
internal class OutgoingMessageRepository {

    fun saveForSending(msg: WKMsg) {
        MsgDbManagerKt.instance.saveSendMsg(msg)
    }

    /**
     * A message never stored (noPersist, or a failed insert) has no row to update.
     */
    fun saveUpdated(msg: WKMsg) {
        if (msg.clientSeq > 0) {
            MsgDbManagerKt.instance.insert(msg)
        }
    }
}
