package com.chat.uikit.chat

import com.chat.api.entity.chanel.WKChannel
import com.chat.uikit.robot.service.RobotSyncCoordinator

/**
 * 同步频道的机器人数据
 *
 * 使用 RobotSyncCoordinator 进行同步
 */
suspend fun syncChannelRobots(channel: WKChannel) {
    // This is suspend, so it must be called from a coroutine. It delegates entirely to
    // RobotSyncCoordinator.
    RobotSyncCoordinator.syncRobotData(channel)
}
