/*
 * Feeds the online command event flow, run upstream on Dispatchers.Default, into a collector bound
 * to this activity. The call suspends while it collects.
 */
package com.chat.uikit.chat

import com.lorvevan.wukongim.kotlin.cmd.OnLineCmdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * 观察 CMD 消息流
 */
suspend fun ChatActivity.observe() {
    val cmdEventFlow = OnLineCmdManager.messageEvents.flowOn(Dispatchers.Default)
    cmdEventFlow.collect(ChatActivityCmdCollector(this@observe))
}
