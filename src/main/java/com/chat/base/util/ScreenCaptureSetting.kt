/*
 * Controls whether windows may be captured, based on global_screen_capture in the cached user
 * settings: 1 allows capture, any other value blocks it, and a logged-out user is always allowed.
 * applyToActivity and applyToWindow set or clear FLAG_SECURE according to isEnabled.
 * updateLocalValue only writes the choice back through UserSpUtils and does not touch any window.
 */
package com.chat.base.util

import android.app.Activity
import android.view.Window
import android.view.WindowManager.LayoutParams

/**
 * 全局截屏功能设置
 *
 * - 0：截屏锁屏功能屏蔽，无法截屏或录屏
 * - 1：无限制，可以进行截屏或者录屏
 */
object ScreenCaptureSetting {

    const val KEY_GLOBAL_SCREEN_CAPTURE = "global_screen_capture"

    private const val DISABLED = 0
    private const val ENABLED = 1

    /**
     * 将截屏/录屏设置应用到 Activity（内部调用 [applyToWindow]）。
     */
    @JvmStatic
    fun applyToActivity(activity: Activity?, content: Boolean = false) {
        applyToWindow(activity?.window, content)
    }

    /**
     * 将截屏/录屏设置应用到 [Window]。
     * 关闭时加 [LayoutParams.FLAG_SECURE]（截屏/录屏黑屏且不可见），
     * 开启时清除该标识。
     */
    @JvmStatic
    fun applyToWindow(window: Window?, context: Boolean = false) {
        // A null window, as from a null Activity, is ignored.
        window ?: return
        if (isEnabled()) {
            window.clearFlags(LayoutParams.FLAG_SECURE)
        } else {
            window.setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE)
        }
    }

    /** 当前是否允许截屏/录屏（未登录时默认允许）。 */
    @JvmStatic
    fun isEnabled(): Boolean {
        if (!UserSpUtils.isLogin) return true
        return UserSpUtils.getUserInfo().setting.global_screen_capture == ENABLED
    }

    /**
     * 同步更新本地缓存中的开关值。
     */
    @JvmStatic
    fun updateLocalValue(allowed: Boolean) {
        val userInfo = UserSpUtils.getUserInfo()
        userInfo.setting.global_screen_capture = valueOf(allowed)
        UserSpUtils.setUserInfo(userInfo)
    }

    @JvmStatic
    fun valueOf(allowed: Boolean): Int = if (allowed) ENABLED else DISABLED
}
