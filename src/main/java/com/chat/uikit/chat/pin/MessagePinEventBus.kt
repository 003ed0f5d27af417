package com.chat.uikit.chat.pin

import com.chat.api.entity.cmd.WKBaseCMDKt
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Pinned-message changes that the pinned list must apply, each carrying its CMD. */
sealed class MessagePinEvent {
    data class DeletedPinnedSyncEvent(val kt: WKBaseCMDKt) : MessagePinEvent()
    data class DeletePinnedSyncEvent(val kt: WKBaseCMDKt) : MessagePinEvent()
    data class RevokeMessagesByMessageSeqsEvent(val kt: WKBaseCMDKt) : MessagePinEvent()
}

/** Carries [MessagePinEvent]s from the chat screen to the pinned-message screen. */
object MessagePinEventBus {
    private val _events = MutableSharedFlow<MessagePinEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<MessagePinEvent> = _events.asSharedFlow()

    fun post(event: MessagePinEvent) {
        _events.tryEmit(event)
    }
}
