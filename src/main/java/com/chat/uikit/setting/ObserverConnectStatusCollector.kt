/*
 * Flow collector that forwards the code of each emitted connection-status message to the
 * activity's updateConnectStatus.
 */
package com.chat.uikit.setting

import com.lorvevan.wukongim.websocket.runtime.ConnectStatusMsg

import kotlinx.coroutines.flow.FlowCollector

internal class ObserverConnectStatusCollector(private val activity: NetWorkTestActivity) :
    FlowCollector<ConnectStatusMsg> {
    override suspend fun emit(value: ConnectStatusMsg) {
        activity.updateConnectStatus(value.code)
    }
}
