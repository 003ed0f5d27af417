/*
 * Closes the viewer when a deleted message has the same client message number as the displayed
 * item.
 */
package com.chat.base.views

import com.chat.api.entity.media.MediaEntity
import com.lorvevan.wukongim.flow.MsgFlowManager
import kotlinx.coroutines.flow.filter

private suspend fun MediaViewerPopup.observeDeleteMessage(item: MediaEntity) {
    MsgFlowManager.deleteMsgFlow
        .filter { it.clientMsgNO == item.clientMsgNo }
        .collect {
            dismiss()
        }
}
