package com.chat.uikit.user.viewmodel

/** 分享 App 页面一次性事件。 */
sealed interface ShareAppEvent {
    /** 加载失败。 */
    data class LoadFailed(val message: String) : ShareAppEvent

    /** 邀请人绑定成功。 */
    data object BindInviterSucceeded : ShareAppEvent
}
