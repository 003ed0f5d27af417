/*
 * Shows one group-call floating window over other apps and tears it down, guarded by an
 * overlay-permission check and a volatile showing flag. The flag becomes true only when the window
 * reports it was shown. It is cleared by destroyFloatingWindow or by the window's dismiss
 * callback. Callers share one instance obtained through getOrCreateInstance.
 */
package com.lorvevan.rtc.multi.floating

import android.content.Context
import android.view.animation.BounceInterpolator
import com.chat.base.ext.hasOverlayPermission
import com.chat.base.views.floatwindow.FloatWindow
import com.chat.base.views.floatwindow.ViewStateListener
import com.lorvevan.rtc.common.manager.InviteTimeoutManager
import com.lorvevan.rtc.multi.engine.GroupConferenceEngine
import com.lorvevan.rtc.multi.provider.GroupCallDataProvider
import timber.log.Timber

class GroupFloatingManager private constructor() {

    @Volatile
    private var floatingWindowShowing = false

    fun showFloatingWindow(
        context: Context,
        dataProvider: GroupCallDataProvider,
        inviteTimeoutManager: InviteTimeoutManager,
        engine: GroupConferenceEngine,
    ) {
        if (!context.hasOverlayPermission()) {
            Timber.tag(TAG).w("缺少悬浮窗权限，无法显示悬浮窗")
            return
        }
        // Only one window is kept, so a repeated show call first destroys the current window.
        if (floatingWindowShowing) {
            Timber.tag(TAG).w("悬浮窗已显示,先销毁旧的")
            destroyFloatingWindow()
        }
        Timber.tag(TAG).i("开始创建悬浮窗 (新版 API)")
        // The view is built from the application context, so it keeps no reference to the passed
        // context, which may be an Activity.
        val floatingView = GroupFloatingView(context.applicationContext)
        floatingView.bindDependencies(dataProvider, inviteTimeoutManager, engine)

        FloatWindow.with(context.applicationContext)
            .setView(floatingView)
            .setX(0, 0.75f)
            .setY(1, 0.3f)
            .setMoveType(3, 0, 0)
            .setMoveStyle(500, BounceInterpolator())
            .setDesktopShow(true)
            .setViewStateListener(object : ViewStateListener {
                override fun onShow() {
                    floatingWindowShowing = true
                    Timber.tag(TAG).d("悬浮窗已显示")
                }

                override fun onHide() {}
                override fun onDismiss() {
                    floatingWindowShowing = false
                    Timber.tag(TAG).d("悬浮窗已销毁 (onDismiss 回调)")
                }

                override fun onMoveAnimStart() {}
                override fun onMoveAnimEnd() {}
                override fun onBackToDesktop() {}
                override fun onPositionUpdate(x: Int, y: Int) {}
            })
            .build()
        Timber.tag(TAG).i("悬浮窗创建成功 (新版 API)")
    }

    fun destroyFloatingWindow() {
        // If build ran but onShow never fired, the flag is still false, so this call returns
        // without destroying.
        if (!floatingWindowShowing) {
            Timber.tag(TAG).d("悬浮窗未显示,跳过销毁")
            return
        }
        Timber.tag(TAG).d("开始销毁悬浮窗")
        // The flag is cleared before destroy, so it reads false even if destroy throws; a later
        // onDismiss only sets it false again.
        floatingWindowShowing = false
        try {
            FloatWindow.destroy()
            Timber.tag(TAG).d("FloatWindow 已销毁")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "FloatWindow.destroy() 异常")
        }
    }

    fun isFloatingWindowShowing(): Boolean = floatingWindowShowing

    companion object {
        private const val TAG = "rtcLiveKitMultiFloating"

        @Volatile
        private var INSTANCE: GroupFloatingManager? = null
        /**
         * The volatile field is read without the lock, and only a null result enters the
         * synchronized block. That block checks again, so racing callers create a single instance.
         */
        fun getOrCreateInstance(): GroupFloatingManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: GroupFloatingManager().also { INSTANCE = it }
            }
        }
    }
}
