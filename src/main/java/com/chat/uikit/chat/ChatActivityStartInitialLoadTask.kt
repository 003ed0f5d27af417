package com.chat.uikit.chat

internal suspend fun ChatActivity.startInitialLoadTask() {
    loadInitialMessagesWithContext()
}
