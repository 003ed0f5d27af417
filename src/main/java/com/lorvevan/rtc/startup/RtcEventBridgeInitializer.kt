package com.lorvevan.rtc.startup

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.startup.Initializer
import com.chat.base.rtc.RtcCallStateManager
import com.lorvevan.rtc.session.RTCSessionManager
import com.lorvevan.wukongim.kotlin.cmd.strategy.rtc.RtcEventFlow
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * RTC 事件桥接初始化器
 *
 * 负责在应用启动时设置 RTC 事件的监听和转发机制。
 *
 * 职责：
 * 1. 重置通话状态：确保每次启动时从空闲状态开始，清理残留数据
 * 2. 转发 RTC 事件：将来自 RtcEventFlow 的 RTC 事件转发到 RTCSessionManager
 * 3. 设置通话事件监听器
 *
 */
class RtcEventBridgeInitializer : Initializer<Unit> {

    /**
     * androidx.startup creates this class by reflection rather than through Hilt, so dependencies
     * can't be constructor-injected and are pulled from the singleton component through this entry
     * point.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RtcEventBridgeInitializerEntryPoint {
        fun rtcSessionManager(): RTCSessionManager
        fun rtcCallEventHandler(): RtcCallEventHandler
    }

    /**
     * 创建并初始化 RTC 事件桥接
     *
     * 通过 Hilt EntryPoint 从应用单例容器获取 RTCSessionManager，
     * 并注册 RTC 事件和通话事件监听器。
     *
     * @param context Android 上下文对象
     */
    override fun create(context: Context) {
        initialize(context)
    }

    // ========================================
    // 公共 API

    /**
     * 执行初始化逻辑
     * 可在应用启动时显式调用
     *
     * @param context 应用上下文
     */
    fun initialize(context: Context) {
        Timber.tag(TAG).d("🔧 开始初始化 RTC 事件桥接")

        // 1. 手动获取 RTCSessionManager 和通话事件处理器
        val entryPoint = EntryPointAccessors.fromApplication(
            context,
            RtcEventBridgeInitializerEntryPoint::class.java
        )
        val sessionManager = entryPoint.rtcSessionManager()

        // 2. 重置通话状态到空闲（清理残留数据）
        resetCallState()

        // 3. 订阅 RTC 事件流（只监听邀请消息）
        setupRtcEventFlow(sessionManager)

        // 4. 设置消息 ACK 监听器（目前仅输出日志）
        setupMessageAckListener()

        entryPoint.rtcCallEventHandler().setupEventListeners()

        Timber.tag(TAG).i("✅ RTC 事件桥接初始化完成")
    }

    /**
     * 重置通话状态
     * 应用启动时清理残留的通话状态数据
     */
    fun resetCallState() {
        val stateManager = RtcCallStateManager.getInstance()
        stateManager.stopCall()
        Timber.tag(TAG).d("应用启动，已重置通话状态")
    }

    /**
     * 订阅 RTC 事件流
     * 收集来自 RtcEventFlow 的事件并转发到 RTCSessionManager 进行处理
     *
     * 此订阅会在整个应用生命周期内持续监听事件
     *
     * @param sessionManager RTC 会话管理器（用于事件转发）
     */
    fun setupRtcEventFlow(sessionManager: RTCSessionManager) {
        val rtcEventFlow = RtcEventFlow.instance

        // 使用应用级协程作用域，与应用生命周期绑定
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            rtcEventFlow.rtcEvents.collect { event ->
                try {
                    // 转发给 RTCSessionManager 处理
                    sessionManager.dispatchMessage(event)
                    Timber.tag(TAG).d("✅ 已转发 RTC 邀请事件: ${event::class.simpleName}")
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "❌ 转发 RTC 事件失败: ${event::class.simpleName}")
                }
            }
        }

        Timber.tag(TAG).d("✅ 已订阅 RtcEventFlow（只监听邀请消息）")
    }

    /**
     * 设置消息 ACK 事件监听器
     * 目前仅输出日志
     */
    fun setupMessageAckListener() {
        Timber.tag(TAG).d("✅ 已设置消息 ACK 监听器")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    companion object {
        private const val TAG = "RtcEventBridgeInit"
    }
}
