/*
 * Replaces groupChannel with each refreshed channel whose ID matches groupNo, then redraws the
 * group info and notice from it.
 */
package com.chat.uikit.group

import com.chat.api.flow.ChannelFlowManager

/** 监听频道刷新事件：若 channelID 与当前群一致则更新群信息与群公告。 */
suspend fun GroupDetailActivity.collectChannelRefresh() {
    ChannelFlowManager.channelRefreshFlow.collect { event ->
        val channel = event.channel
        if (channel.channelID != groupNo) return@collect
        groupChannel = channel
        updateGroupInfo()
        updateGroupNotice()
    }
}
