/*
 * Collects connection-status messages and passes each one's code to updateConnectStatus, exactly
 * as ObserverConnectStatusCollector does.
 */
package com.chat.uikit.setting

import com.lorvevan.wukongim.websocket.runtime.ConnectStatusMsg

import kotlinx.coroutines.flow.FlowCollector

internal class ViewConnectStatusCollector(private val activity: NetWorkTestActivity) :
    FlowCollector<ConnectStatusMsg> {
    override suspend fun emit(value: ConnectStatusMsg) {
        activity.updateConnectStatus(value.code)
    }
}
