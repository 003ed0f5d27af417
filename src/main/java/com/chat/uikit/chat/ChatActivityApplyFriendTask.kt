package com.chat.uikit.chat

import com.chat.api.net.NetworkRuntime
import com.chat.api.service.FriendService
import com.chat.base.util.VerCodeSpUtil
import com.chat.uikit.R
import com.google.gson.JsonObject

internal suspend fun ChatActivity.applyFriendTask(text: String) {
    val tempSetting = viewModel.fetchTempConversationSetting(channelId)
    val friendService = NetworkRuntime.createService(FriendService::class.java)
    val json = JsonObject().apply {
        addProperty("to_uid", channelId)
        addProperty("vercode", tempSetting?.vercode.orEmpty().ifBlank { VerCodeSpUtil.INSTANCE.getVerCode(channelId) })
        addProperty("remark", text)
    }
    val result = friendService.applyAddFriend(json)
    if (result.status == 20001) {
        showVipOpenDialogSafely()
    } else {
        if (result.status == 200) {
            showToast(R.string.applyed)
        } else {
            result.msg?.let { showToast(it) } ?: showToast(result.status.toString())
        }
    }
}
