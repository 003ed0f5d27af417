/*
 * Broadcasts robot menu refresh requests. pushRefreshRobotMenu wraps its source in a
 * RefreshRobotMenuEvent and tryEmits it. Replay 0 means only current collectors see it, and the
 * 32-slot DROP_OLDEST buffer keeps emission from suspending.
 */
package com.lorvevan.wukongim.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object RobotFlowManager {
    private val _refreshRobotMenuFlow = MutableSharedFlow<RefreshRobotMenuEvent>(
        replay = 0,
        extraBufferCapacity = 32,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val refreshRobotMenuFlow: SharedFlow<RefreshRobotMenuEvent> =
        _refreshRobotMenuFlow.asSharedFlow()

    @JvmStatic
    fun pushRefreshRobotMenu(source: String = "") {
        _refreshRobotMenuFlow.tryEmit(RefreshRobotMenuEvent(source))
    }
}
