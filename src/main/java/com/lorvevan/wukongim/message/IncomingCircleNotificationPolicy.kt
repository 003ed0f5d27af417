/*
 * Reports whether any message in a batch is on channel u_10001; an empty list gives false.
 */
package com.lorvevan.wukongim.message

import com.chat.api.entity.message.WKMsg

internal object IncomingCircleNotificationPolicy {
    fun hasNewCircleMessage(messages: List<WKMsg>): Boolean {
        return messages.any { msg ->
            msg.channelID == "u_10001"
        }
    }
}
