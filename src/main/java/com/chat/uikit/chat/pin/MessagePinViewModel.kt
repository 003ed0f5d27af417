package com.chat.uikit.chat.pin

import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberDbKt
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class MessagePinViewModel : BaseViewModel() {
    /** One-off actions for the pinned-messages screen (toasts); events with no collector are dropped. */
    sealed interface PinActionEvent {
        data class ShowToast(val message: String) : PinActionEvent
    }

    private val _pinActionEvents = MutableSharedFlow<PinActionEvent>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val pinActionEvents: SharedFlow<PinActionEvent> = _pinActionEvents.asSharedFlow()

    /**
     * Must be assigned before hasChannelRole, or lateinit access throws.
     */
    lateinit var channelId: String
    /**
     * The channel type the screen is started with (a group's, 2, when none is given).
     */
    var channelType: Byte = 2
    fun hasChannelRole(): Boolean {
        return ChannelMemberDbKt.instance.hasMemberRoleCommon(
            UserSpUtils.uid,
            channelId,
            channelType.toInt()
        )
    }
}
