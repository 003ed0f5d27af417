/*
 * Applies online-status updates about the current user's own channel to the fragment: it toggles
 * the device icon and stores the value per user.
 */
package com.chat.uikit.fragment.chat

import android.view.View
import com.obmeren.base.db.ChannelOnlineStatusData
import com.chat.base.util.UserSpUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * 频道在线状态收集器
 */
internal class ChannelOnlineStatusCollector(
    private val fragment: ConversationsFragment
) : FlowCollector<ChannelOnlineStatusData> {
    override suspend fun emit(value: ChannelOnlineStatusData) {
        // Updates for other channels, or with any deviceFlag other than 1, are dropped.
        if (value.channelId == UserSpUtils.getUid() && value.deviceFlag == 1) {
            // 当前用户设备的在线状态
            fragment.fragmentBinding.deviceIv.visibility =
                if (value.online == 1) View.VISIBLE else View.GONE
            UserSpUtils.setIntWithUID("_pc_online", value.online)
        }
    }
}
