/*
 * Asks the message service to delete one message on the server, wrapping its identifiers in a
 * single-element request list.
 */
package com.chat.uikit

import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.test.DeleteMessageReq
import com.chat.api.result.toApiFailure
import com.chat.base.util.WKLoggerUtils

// Failures are only logged, never rethrown.
internal suspend fun HomeActivity.deleteMessageFromServer(wkMsg: WKMsg) {
    kotlin.runCatching {
        // A null messageID or channelID throws inside runCatching, so it is logged in the same way
        // as a server failure.
        getMessageService().deleteMsg(
            listOf(
                DeleteMessageReq(
                    wkMsg.messageID!!,
                    wkMsg.messageSeq,
                    wkMsg.channelID!!,
                    wkMsg.channelType
                )
            )
        )
    }.onFailure {
        WKLoggerUtils.getInstance().tag("MessageDelete").e(it.toApiFailure().toLogMessage())
    }
}
