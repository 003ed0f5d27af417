package com.chat.uikit.chat.pin

import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberDbKt
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils

class MessagePinViewModel : BaseViewModel() {
    /**
     * Must be assigned before hasChannelRole, or lateinit access throws.
     */
    lateinit var channelId: String
    /**
     * Fixed at 2; never changes per instance.
     */
    val channelType: Byte = 2
    fun hasChannelRole(): Boolean {
        return ChannelMemberDbKt.instance.hasMemberRoleCommon(
            UserSpUtils.uid,
            channelId,
            channelType.toInt()
        )
    }
}
