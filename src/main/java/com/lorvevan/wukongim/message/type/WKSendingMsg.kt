package com.lorvevan.wukongim.message.type

import com.lorvevan.wukongim.protocol.WKSendMsg

/**
 * A SEND packet waiting for its ack: how often it went out, when last (seconds), and whether it
 * may be sent again.
 */
class WKSendingMsg(
    var sendCount: Int,
    var wkSendMsg: WKSendMsg,
    var isCanResend: Boolean
) {
    var sendTime: Long = 0
}
