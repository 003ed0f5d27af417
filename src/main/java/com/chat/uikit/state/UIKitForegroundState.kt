package com.chat.uikit.state

/** Whether the app is in the foreground, set by the app's front/back listener. */
object UIKitForegroundState {

    @Volatile
    private var foreground = false

    @JvmStatic
    fun isForeground(): Boolean = foreground

    @JvmStatic
    fun onForeground() {
        foreground = true
    }

    @JvmStatic
    fun onBackground() {
        foreground = false
    }
}
