package com.chat.uikit.fragment.chat

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Tells the unread badge to count again. Each signal carries where it came from.
 */
object UnreadCountFlowManager {
    private val _unreadCountChangedFlow = MutableSharedFlow<String>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val unreadCountChangedFlow: SharedFlow<String> = _unreadCountChangedFlow.asSharedFlow()

    suspend fun notifyUnreadCountChanged(from: String) {
        _unreadCountChangedFlow.emit(from)
    }

    fun postUnreadCountChanged(from: String) {
        _unreadCountChangedFlow.tryEmit(from)
    }
}
