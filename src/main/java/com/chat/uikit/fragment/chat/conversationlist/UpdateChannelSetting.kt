/*
 * Sends one user or group channel setting change, shows a toast when the result is not success,
 * and always clears the request key from the fragment's map.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.chat.api.repository.ChannelSettingResult
import com.chat.api.repository.message
import com.chat.base.util.WKToastUtils
import com.chat.uikit.contacts.service.FriendModel
import com.chat.uikit.group.service.GroupModel

internal suspend fun updateChannelSetting(
    channelType: Byte,
    channelID: String,
    key: String,
    value: Int,
    fragment: ConversationArchiveFragment,
    requestKey: String,
) {
    try {
        // Channel type 1 goes to user settings, and every other type goes to group settings.
        val result = if (channelType.toInt() == 1) {
            FriendModel.instance.updateUserSetting(channelID, key, value)
        } else {
            GroupModel.instance.updateGroupSetting(channelID, key, value)
        }
        if (result != ChannelSettingResult.Success) {
            WKToastUtils.getInstance().showToastNormal(result.message)
        }
    } finally {
        // finally removes the key even when the call throws or the coroutine is cancelled, so the
        // key never stays in the map.
        fragment.requestMap().remove(requestKey)
    }
}
