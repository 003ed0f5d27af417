/*
 * Keeps a snapshot of the current user's personal channel (type 1) and turns it into countdown
 * events for a security-mode timer. start() launches a loop that reloads the channel from
 * ChannelRepository and emits an event each second, plus an observer that feeds three channel
 * flows into applyChannel; both stop when the token is empty or stopCountdown() runs. Each read
 * takes channelState once, returns early for a positive vipValue, and otherwise prefers a mock
 * remaining time over the policy's computed value.
 */
package com.chat.uikit.task

import android.text.TextUtils
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.flow.ChannelFlowManager
import com.chat.api.flow.MyChannelFlowManager
import com.chat.base.brand.BrandRuntime
import com.chat.base.task.AppTaskScope
import com.chat.base.util.TestConfigSpUtil
import com.chat.base.util.UserSpUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * 个人安全模式倒计时管理类（单例对象）
 * 功能说明：
 * 1. 倒计时（每秒更新，基于本地缓存频道信息）
 * 2. 频道信息变化监听（刷新频道数据并通知 UI）
 * 3. 模拟剩余时间统一入口（复用同一倒计时Job）
 * 使用：调用 start()/stopCountdown() 启停
 */
object ProfileSecurityModeCountdownTaskManager {
    private const val SECURITY_MODE_COUNTDOWN_UPDATE_INTERVAL_MS = 1_000L

    /**
     * Written by the tick loop, the flow collectors and cancelJobs; readers copy it into a local
     * so one call works on one snapshot.
     */
    @Volatile
    private var channelState: ProfileSecurityChannelState = ProfileSecurityChannelState.getEmpty()

    /**
     * 倒计时事件
     */
    data class CountdownEvent(
        val remainingMillis: Long,
        val isExpired: Boolean,
        val hasExpiration: Boolean = true,
        val isMocked: Boolean = false,
        val verified: Int,
        val verifyRewarded: Int,
        val trialRewarded: Int
    )

    /**
     * 倒计时与频道监听任务
     */
    private var countdownJob: Job? = null
    private var channelUpdateJob: Job? = null

    /**
     * replay = 1 hands the latest event to new collectors; tryEmit drops an event only when a slow
     * collector has filled this one-slot extra buffer.
     */
    private val _countdownFlow =
        MutableSharedFlow<CountdownEvent>(replay = 1, extraBufferCapacity = 1)
    val countdownFlow: SharedFlow<CountdownEvent> = _countdownFlow.asSharedFlow()

    /**
     * 倒计时时间（毫秒级）
     */
    @JvmStatic
    fun getRemainingMillis(): Long {
        val state = channelState
        // A VIP state reports 0 here but is not expired, so callers must not treat 0 alone as
        // expired.
        if (state.vipValue > 0) return 0L
        // A non-null mock value overrides the channel state; null means the mock is off.
        return getMockRemainingMillis() ?: computeRemainingMillis(state)
    }

    @JvmStatic
    fun isChannelExpired(): Boolean {
        val state = channelState
        if (state.vipValue > 0) return false
        val mockRemainingMillis = getMockRemainingMillis()
        return if (mockRemainingMillis != null) {
            // A mock value of 0 or below counts as expired.
            mockRemainingMillis <= 0L
        } else {
            ProfileSecurityExpirationPolicy.INSTANCE.isExpired(
                state,
                System.currentTimeMillis()
            )
        }
    }

    @JvmStatic
    fun getCountdownEvent(): CountdownEvent {
        val state = channelState
        if (state.vipValue > 0) {
            return CountdownEvent(
                remainingMillis = 0L,
                isExpired = false,
                hasExpiration = false,
                isMocked = false,
                verified = state.verifiedValue,
                verifyRewarded = state.verifyRewardedValue,
                trialRewarded = state.trialRewardedValue
            )
        }
        val mockRemainingMillis = getMockRemainingMillis()
        val remainingMillis = mockRemainingMillis ?: computeRemainingMillis(state)
        val isMocked = mockRemainingMillis != null
        // A mock always has an expiration. Otherwise the state decides, and isExpired needs both
        // flags. For example, no mock, no expiration and 0 remaining gives isExpired false, while
        // a mock of 0 gives true.
        val hasExpiration = isMocked || state.isHasExpiration
        return CountdownEvent(
            remainingMillis = remainingMillis,
            isExpired = hasExpiration && remainingMillis <= 0L,
            hasExpiration = hasExpiration,
            isMocked = isMocked,
            verified = state.verifiedValue,
            verifyRewarded = state.verifyRewardedValue,
            trialRewarded = state.trialRewardedValue
        )
    }

    @JvmStatic
    fun isExpiredNow(): Boolean = isChannelExpired()

    /**
     * 立即发布当前倒计时事件
     */
    @JvmStatic
    fun notifyCountdownChanged() {
        publishCountdownEvent()
    }

    @JvmStatic
    @Synchronized
    fun start() {
        // The observer starts before the login check, so when logged out cancelJobs stops it again
        // and clears the state. An already running loop just republishes instead of waiting for
        // its next tick.
        startChannelUpdateObserverLocked()
        if (countdownJob?.isActive == true) {
            publishCountdownEvent()
            return
        }

        if (!isLoggedIn()) {
            cancelJobs()
            return
        }

        // Each tick reloads from the repository before publishing, so a value set by applyChannel
        // is replaced within a second.
        countdownJob = AppTaskScope.scope.launch {
            while (isLoggedIn()) {
                loadChannelState()
                publishCountdownEvent()
                delay(SECURITY_MODE_COUNTDOWN_UPDATE_INTERVAL_MS)
            }
            // The loop ended because the token is empty; this cancels both jobs, including this
            // one at its last statement, and resets the state.
            stopCountdown()
        }
    }

    @JvmStatic
    @Synchronized
    fun stopCountdown() {
        cancelJobs()
    }

    /**
     * Logged in means the stored token is non-empty.
     */
    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(UserSpUtils.token)

    @JvmStatic
    fun applyChannel(channel: WKChannel?) {
        // 仅处理当前用户的个人频道
        if (channel == null || channel.channelType.toInt() != 1) return
        // Updates for any other channel, from any of the three flows, are ignored; type 1 matches
        // the lookup in loadChannelState.
        if (channel.channelID != UserSpUtils.uid) return
        channelState = ProfileSecurityChannelState.fromChannel(channel)
        publishCountdownEvent()
    }

    fun getMockRemainingMillis(): Long? {
        val config = TestConfigSpUtil.getMockUtalkRemainingConfig()
        // Positional (a Java method): enabled, minutes, start time, now, unrestricted product.
        return UChatRemainingTimeMockPolicy.INSTANCE.mockRemainingTime(
            config.enabled,
            config.minutes,
            config.startAtMillis,
            System.currentTimeMillis(),
            BrandRuntime.INSTANCE.isInstalled() && BrandRuntime.INSTANCE.current().features.mockUChatUnrestricted
        )
    }

    fun computeRemainingMillis(state: ProfileSecurityChannelState): Long =
        ProfileSecurityExpirationPolicy.INSTANCE.computeRemainingMillis(
            state,
            System.currentTimeMillis()
        )

    private fun loadChannelState() {
        // A blank uid resets the state and leaves the function through a non-local return from the
        // inline lambda.
        val uid = UserSpUtils.uid.ifBlank {
            channelState = ProfileSecurityChannelState.getEmpty()
            return
        }
        val channel = ChannelRepository.getChannel(uid, 1.toByte())
        channelState = ProfileSecurityChannelState.fromChannel(channel)
    }

    private fun startChannelUpdateObserverLocked() {
        // Repeated start() calls reuse the running observer; cancelling this parent job stops all
        // three child collectors.
        if (channelUpdateJob?.isActive == true) return
        channelUpdateJob = AppTaskScope.scope.launch {
            launch {
                MyChannelFlowManager.myChannelUpdateFlow.collect { update ->
                    applyChannel(update.channel)
                }
            }
            launch {
                ChannelFlowManager.myChannelRefreshFlow.collect { update ->
                    applyChannel(update.channel)
                }
            }
            launch {
                ChannelFlowManager.channelRefreshFlow.collect { update ->
                    applyChannel(update.channel)
                }
            }
        }
    }

    @Synchronized
    private fun cancelJobs() {
        countdownJob?.cancel()
        countdownJob = null
        channelUpdateJob?.cancel()
        channelUpdateJob = null
        // Clearing the state means reads after a stop see the empty state, not the last user's
        // channel.
        channelState = ProfileSecurityChannelState.getEmpty()
    }

    /**
     * 发布倒计时事件
     */
    fun publishCountdownEvent() {
        // The event is built at emit time from the current state and mock config.
        _countdownFlow.tryEmit(getCountdownEvent())
    }
}
