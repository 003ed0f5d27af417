package com.lorvevan.wukongim.websocket.runtime

/**
 * Emits the current time to the conversation sync flow.
 */
internal suspend fun WsConnectionManager.emitConversationSyncTime() {
    // The emitted value is wall-clock milliseconds, not a monotonic counter.
    conversationSyncState.emit(System.currentTimeMillis())
}
