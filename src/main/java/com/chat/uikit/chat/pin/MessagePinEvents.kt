/*
 * Collects OnLineCmdManager.messageEvents, with upstream work on Dispatchers.Default, into a
 * MessagePinCmdCollector bound to this activity, suspending while it collects.
 */
package com.chat.uikit.chat.pin

import com.lorvevan.wukongim.kotlin.cmd.OnLineCmdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

suspend fun MessagePinActivity.collectMessageEvents() {
    OnLineCmdManager.messageEvents
        .flowOn(Dispatchers.Default)
        .collect(MessagePinCmdCollector(this))
}
