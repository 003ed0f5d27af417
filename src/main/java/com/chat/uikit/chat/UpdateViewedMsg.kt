package com.chat.uikit.chat

import com.chat.api.entity.message.WKMsg
import com.lorvevan.wukongim.WKIM

/**
 * Stores the message's current viewedAt value, identified by its clientMsgNO.
 */
fun updateMsgViewedAt(wkMsg: WKMsg) {
    WKIM.getInstance().msgManager.updateViewedAt(
        1,
        wkMsg.viewedAt,
        wkMsg.clientMsgNO
    )
}
