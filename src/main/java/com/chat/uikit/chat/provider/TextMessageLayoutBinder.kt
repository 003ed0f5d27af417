package com.chat.uikit.chat.provider

import android.view.View
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKMsgBgType
import com.chat.base.msgitem.WKUIChatMsgItemEntity

/**
 * Shapes the text bubble for its place in a run of messages (single, top, center, bottom) and
 * limits the text to the width a bubble may take.
 */
class TextMessageLayoutBinder {
    fun bind(
        bubbleLayout: View,
        model: WKUIChatMsgItemEntity,
        fromType: WKChatIteMsgFromType,
        widthReader: (WKChatIteMsgFromType, WKUIChatMsgItemEntity) -> Int,
        bgTypeResolver: (WKUIChatMsgItemEntity) -> WKMsgBgType,
    ) {
        val refs = TextMessageViewRefs.obtain(bubbleLayout)
        refs.contentTvLayout.setAll(bgTypeResolver(model), fromType, model.wkMsg.type)
        refs.contentTv.maxWidth = widthReader(fromType, model)
    }
}
