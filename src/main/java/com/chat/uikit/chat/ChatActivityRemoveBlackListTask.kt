package com.chat.uikit.chat

import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.net.ResponseExceptionHandle

internal suspend fun ChatActivity.removeBlackListTask(userChannel: WKChannel) {
    try {
        val result = userService.removeBlackList(channelId)
        if (result.status == 200) {
            val channel = ChannelHelp.fetchChannelAndSave(channelId, 1.toByte(), false, "ChatActivity removeBlackList")
            if (channel != null) {
                ChannelRepository.saveChannel(channel, true, "ChatActivity removeBlackList")
            }
            userChannel.status = 1
            finish()
        } else {
            showToast(result.msg)
        }
    } catch (e: Throwable) {
        val responseException = ResponseExceptionHandle.getInstance().handleException(e)
        showToast(responseException.message)
    }
}
