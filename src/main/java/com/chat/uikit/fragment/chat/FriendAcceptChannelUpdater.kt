/*
 * Sets the follow field to 1 on the command's channel and broadcasts a channel refresh tagged
 * FRIEND_ACCEPT.
 */
package com.chat.uikit.fragment.chat

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.cmd.WKBaseCMDKt

/**
 * 好友接受频道更新器
 */
internal class FriendAcceptChannelUpdater(
    private val cmd: WKBaseCMDKt
) {

    suspend fun update() {
        // A null result from setChannelField falls back to reading the stored channel.
        val channel =
            ChannelRepository.setChannelField(
                cmd.channel_id, 1, "follow", 1
            ) ?: ChannelRepository.getChannel(
                cmd.channel_id, 1
            )
        // 通知频道刷新，来源为"FRIEND_ACCEPT"
        ChannelRepository.notifyChannelRefresh(channel, from = "FRIEND_ACCEPT")
    }
}
