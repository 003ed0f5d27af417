package com.lorvevan.wukongim.message

import com.chat.api.entity.message.WKMsg

/**
 * The message that stands for one conversation in a received batch, and the red dots the batch
 * adds to it.
 */
internal class SavedMsg(
    var wkMsg: WKMsg,
    var redDot: Int
)
