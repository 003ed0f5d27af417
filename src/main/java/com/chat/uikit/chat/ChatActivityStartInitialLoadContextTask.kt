package com.chat.uikit.chat

internal suspend fun ChatActivity.startInitialLoadContextTask(context: ChatActivity.InitialLoadContext) {
    applyInitialLoadContext(context)
    loadInitialMessagesWithContext()
}
