package com.chat.uikit.chat

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.net.ResponseExceptionHandle
import com.jeremyliao.liveeventbus.LiveEventBus

internal suspend fun ChatActivity.addBlackListTask(userChannel: WKChannel) {
    try {
        val result = userService.addBlackList(channelId)
        if (result.status == 200) {
            // Reset the stored "follow" column and persist the updated channel
            val channel = ChannelRepository.setChannelField(userChannel.channelID, userChannel.channelType, "follow", 0)
            if (channel != null) {
                ChannelRepository.saveChannel(channel, true, "ChatActivity addBlackList")
            }
            viewModel.handleBlacklistAdded(userChannel.channelID, userChannel.channelType)
            LiveEventBus.get<Any>("blacklist_status").post(2)
            finish()
        } else {
            showToast(result.msg)
        }
    } catch (e: Throwable) {
        val responseException = ResponseExceptionHandle.getInstance().handleException(e)
        showToast(responseException.message)
    }
}
