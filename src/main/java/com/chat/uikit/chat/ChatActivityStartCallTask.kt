package com.chat.uikit.chat

import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatActivity.startCallTask() {
    val member = ChannelMembersDbManager.getInstance()
        .getMember(channelId, channelType, viewModel.uid)
    withContext(Dispatchers.Main) {
        startCall(member)
    }
}
