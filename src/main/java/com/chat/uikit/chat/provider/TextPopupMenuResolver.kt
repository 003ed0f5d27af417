/*
 * Works out the long-press popup for a text message: whether the reaction bar shows, and which
 * menu items appear. Reaction visibility comes from textSelectionBinder, using the message type's
 * config. The menu comes from one of three callbacks. In chat mode, isSend chooses between the
 * send list and the TS list; in any other mode, the visitor list is used.
 */
package com.chat.uikit.chat.provider

import com.chat.api.entity.message.WKMsg
import com.chat.base.entity.PopupMenuItem
import com.chat.base.msg.ChatAdapter
import com.chat.base.msgitem.WKUIChatMsgItemEntity

class TextPopupMenuResolver {
    data class PopupConfig(
        val isShowReaction: Boolean,
        val popupMenuList: List<PopupMenuItem>
    )

    fun resolvePopupConfig(
        provider: WKTextProvider,
        entity: WKUIChatMsgItemEntity,
        isSend: Boolean,
        getSendPopupMenuList: (WKMsg) -> List<PopupMenuItem>,
        getTSPopupMenuList: (WKMsg) -> List<PopupMenuItem>,
        getVisitorSendPopupMenuList: (WKMsg) -> List<PopupMenuItem>
    ): PopupConfig {
        val wkMsg = entity.wkMsg
        val msgConfig = provider.getMsgConfig(wkMsg.type)
        val showReaction = provider.textSelectionBinder.shouldShowReaction(msgConfig, entity)
        /**
         * This cast assumes the provider's adapter is a ChatAdapter. Any other adapter throws
         * ClassCastException.
         */
        val popupMenuList = if ((provider.getAdapter() as ChatAdapter).isChat) {
            if (isSend) getSendPopupMenuList(wkMsg) else getTSPopupMenuList(wkMsg)
        } else {
            getVisitorSendPopupMenuList(wkMsg)
        }
        return PopupConfig(showReaction, popupMenuList)
    }
}
