/*
 * Collects the clear-message flow into a new ClearMsgCollector, suspending for as long as
 * collection runs.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.lorvevan.wukongim.flow.MsgFlowManager

internal class ClearMsgFlowListener(
    private val fragment: ConversationArchiveFragment
) {

    suspend fun collectClearMsgs() {
        MsgFlowManager.clearMsgFlow.collect(ClearMsgCollector(fragment))
    }
}
