/*
 * Keeps one floating window per process for a one-to-one call, built from the application context
 * once overlay permission is granted. showFloatingWindow creates a SingleFloatingView, binds it to
 * the call state, event repository and call engine, and registers it with FloatWindow. The
 * window's own show and dismiss callbacks set isFloatingWindowShowing, and destroyFloatingWindow
 * only acts while that flag is true.
 */
package com.lorvevan.rtc.single.floating

import android.content.Context
import android.view.animation.BounceInterpolator
import com.chat.base.ext.hasOverlayPermission
import com.chat.base.views.floatwindow.FloatWindow
import com.chat.base.views.floatwindow.ViewStateListener
import com.lorvevan.rtc.common.repository.RtcEventRepository
import com.lorvevan.rtc.single.engine.SingleCallEngine
import com.lorvevan.rtc.single.state.CallStateManager
import java.util.Objects
import timber.log.Timber

/**
 * 1对1通话 - 悬浮窗管理类
 *
 * 负责悬浮窗的显示和销毁
 */
class SingleFloatingManager private constructor() {

    companion object {
        private const val TAG = "rtcLiveKitFloating"

        @Volatile
        private var instance: SingleFloatingManager? = null

        /**
         * 获取单例实例
         */
        fun getInstance(): SingleFloatingManager {
            // Double-checked locking: the unlocked read serves later calls, and the second check
            // inside synchronized ensures that two threads racing on the first call create only
            // one instance.
            return instance ?: synchronized(this) {
                instance ?: SingleFloatingManager().also { instance = it }
            }
        }
    }

    /** 悬浮窗是否显示 */
    @Volatile
    var isFloatingWindowShowing: Boolean = false
        private set

    /**
     * 显示悬浮窗
     */
    fun showFloatingWindow(
        context: Context,
        callStateManager: CallStateManager,
        eventRepository: RtcEventRepository,
        callEngine: SingleCallEngine
    ) {
        // 检查悬浮窗权限
        if (!context.hasOverlayPermission()) {
            Timber.tag(TAG).w("缺少悬浮窗权限，无法显示悬浮窗")
            return
        }

        // 如果已显示，先销毁旧的
        if (isFloatingWindowShowing) {
            // A second show call replaces the current window, tearing it down before building a
            // new one.
            Timber.tag(TAG).w("悬浮窗已显示,先销毁旧的")
            destroyFloatingWindow()
        }

        Timber.tag(TAG).i("开始创建悬浮窗 (新版 API)")

        // 创建悬浮窗视图
        val floatingView = SingleFloatingView(
            Objects.requireNonNull<Context?>(context.getApplicationContext())
        )

        // 绑定依赖
        floatingView.bindDependencies(callStateManager, eventRepository, callEngine)

        // 使用新版 API 创建悬浮窗
        FloatWindow.with(context.getApplicationContext())
            .setView(floatingView)
            .setX(0, 0.75f)
            .setY(1, 0.3f)
            .setMoveType(3, 0, 0)
            .setMoveStyle(500, BounceInterpolator())
            .setDesktopShow(true)
            .setViewStateListener(object : ViewStateListener {
                override fun onPositionUpdate(x: Int, y: Int) {}
                // The flag becomes true only when FloatWindow reports the view as shown, not when
                // build() returns.
                override fun onShow() {
                    isFloatingWindowShowing = true
                    Timber.tag(TAG).d("悬浮窗已显示")
                }

                override fun onHide() {}
                // This also clears the flag when the window is dismissed by a path other than
                // destroyFloatingWindow.
                override fun onDismiss() {
                    isFloatingWindowShowing = false
                    Timber.tag(TAG).d("悬浮窗已销毁 (onDismiss 回调)")
                }

                override fun onMoveAnimStart() {}
                override fun onMoveAnimEnd() {}
                override fun onBackToDesktop() {}
            })
            .build()

        Timber.tag(TAG).i("悬浮窗创建成功 (新版 API)")
    }

    /**
     * 销毁悬浮窗
     */
    fun destroyFloatingWindow() {
        // This also skips when show was called but onShow has not fired yet.
        if (!isFloatingWindowShowing) {
            Timber.tag(TAG).d("悬浮窗未显示,跳过销毁")
            return
        }

        Timber.tag(TAG).d("开始销毁悬浮窗")

        // 标记为未显示，防止重复调用
        isFloatingWindowShowing = false

        // The flag is already false, so if destroy throws, the manager still treats the window as
        // gone and later calls will not retry.
        try {
            FloatWindow.destroy()
            Timber.tag(TAG).d("FloatWindow 已销毁")
        } catch (e: java.lang.Exception) {
            Timber.tag(TAG).e(e, "FloatWindow.destroy() 异常")
        }
    }
}
