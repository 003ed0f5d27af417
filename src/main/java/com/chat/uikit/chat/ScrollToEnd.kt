package com.chat.uikit.chat

import kotlinx.coroutines.delay

/**
 * 滚动到列表末尾的通用逻辑
 */
suspend fun scrollToEndAfterDelay(self: ChatActivity, caller: String) {
    // 根据调用位置决定延时时长
    val delayMs = when (caller) {
        "addOnSendMsgCallback" -> 120L
        else -> 10L
    }

    // 延时
    delay(delayMs)

    // 执行下一个滚动任务
    self.processNextScrollTask()

}
