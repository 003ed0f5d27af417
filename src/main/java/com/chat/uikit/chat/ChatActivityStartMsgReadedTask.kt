package com.chat.uikit.chat

internal suspend fun ChatActivity.startMsgReadedTask() {
    val unreadCount = redDot.get()
    clearUnreadInternal(unreadCount, "startMsgReadedTask")
}
