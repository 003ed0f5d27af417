/*
 * Groups the call's ringtone and vibration calls and a proximity screen-off WakeLock behind one
 * singleton. initialize and acquire start sound and vibration through the shared AudioPlayer and
 * VibrationPlayer instances, cleanup releases both players, and release only plays the hang-up
 * sound. The WakeLock exists only after bindActivity succeeds, so acquireProximityWakeLock and
 * releaseProximityWakeLock do nothing until then. releaseAll runs cleanup, releases the lock and
 * drops the lock and activity references, so bindActivity must run again before the lock can be
 * used.
 */
package com.lorvevan.rtc.common.manager

import android.content.Context
import android.os.PowerManager
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.lorvevan.rtc.common.config.RtcConfig
import com.lorvevan.rtc.common.repository.IResourceManager
import com.lorvevan.rtc.utils.AudioPlayer
import com.lorvevan.rtc.utils.VibrationPlayer

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

/**
 * 通话资源管理器
 *
 * 职责：
 * - 统一管理铃声、震动、接近传感器 WakeLock 等资源
 */
@Singleton
class CallResourceManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val config: RtcConfig
) : IResourceManager {

    companion object {
        private const val TAG = "CallResourceMgr"
    }

    // ==================== Activity 相关变量 ====================

    private var currentActivity: AppCompatActivity? = null

    // ==================== 接近感应（Proximity WakeLock）管理 ====================

    private var proximityWakeLock: PowerManager.WakeLock? = null

    // ==================== 公开方法 ====================

    /**
     * 初始化
     * - 播放开始铃声和震动
     */
    override fun initialize() {
        // initialize and acquire differ only in the ringtone call: playCallRingtone here,
        // playVideoRingtone in acquire.
        AudioPlayer.INSTANCE.playCallRingtone(context)
        VibrationPlayer.INSTANCE.playCall(context)
    }

    /**
     * 切换扬声器模式
     * @param enabled true=开启扬声器，false=关闭扬声器
     */
    override fun setSpeakerphoneEnabled(enabled: Boolean) {
        AudioPlayer.INSTANCE.setSpeakerphone(context, enabled)
    }

    /**
     * 获取资源方法
     * - 播放铃声和震动
     */
    override fun acquire() {
        AudioPlayer.INSTANCE.playVideoRingtone(context)
        VibrationPlayer.INSTANCE.playCall(context)
    }

    /**
     * 资源回收方法
     * - 此方法用于停止声音和震动
     */
    override fun cleanup() {
        // The proximity WakeLock is left alone here; only releaseAll also releases it.
        AudioPlayer.INSTANCE.release()
        VibrationPlayer.INSTANCE.release()
        Timber.tag(TAG).d("已清理音频和震动资源")
    }

    /**
     * 资源释放方法
     * - 用于播放挂断音效
     */
    override fun release() {
        // Despite its name, this method makes no release or stop call of its own, so callers that
        // want sound and vibration stopped must also call cleanup.
        AudioPlayer.INSTANCE.playHangupSound(context)
    }

    /**
     * 完全释放所有资源
     */
    fun releaseAll() {
        cleanup()

        // 释放接近感应 WakeLock
        releaseProximityWakeLock()
        // Clearing the reference after releasing it makes hasProximityWakeLock return false and
        // the acquire and release methods no-ops until bindActivity runs again.
        proximityWakeLock = null
        currentActivity = null
        Timber.tag(TAG).d("🧹 已清理所有资源")
    }

    // ==================== Activity 相关方法 ====================

    fun bindActivity(activity: AppCompatActivity, window: Window? = null) {
        // The activity is stored before the checks below, so it stays set even when no WakeLock is
        // created.
        currentActivity = activity

        // 初始化接近传感器 WakeLock（支持时）
        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as? PowerManager
        if (powerManager == null) {
            Timber.tag(TAG).d("无法获取 PowerManager")
            return
        }
        // On devices without this level the method returns with no lock, and the proximity methods
        // then silently do nothing.
        if (!powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            Timber.tag(TAG).d("设备不支持 PROXIMITY_SCREEN_OFF_WAKE_LOCK")
            return
        }
        proximityWakeLock = powerManager.newWakeLock(
            PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
            config.proximitySensorWakeLockTag
        )
        Timber.tag(TAG).d("✅ 接近传感器 WakeLock 初始化完成")
    }

    /**
     * 是否已创建接近传感器 WakeLock
     */
    fun hasProximityWakeLock(): Boolean {
        return proximityWakeLock != null
    }

    // ==================== 物理锁屏（Proximity WakeLock）相关方法 ====================

    /**
     * 获取接近传感器 WakeLock（设备不支持时不会创建，调用方法需检查）
     * 使用配置的超时时间自动释放
     */
    fun acquireProximityWakeLock() {
        val wl = proximityWakeLock ?: return
        // WakeLocks are reference-counted by default, so the isHeld check keeps a second call from
        // adding a hold that one release would not undo.
        if (!wl.isHeld) {
            try {
                // The timeout from config lets the system drop the lock by itself if release is
                // never called.
                wl.acquire(config.proximitySensorTimeoutMs)
                Timber.tag(TAG).d("📡 已获取接近传感器 WakeLock")
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "获取接近传感器 WakeLock 失败")
            }
        }
    }

    /**
     * 释放接近传感器 WakeLock（设备不支持时不会创建，调用方法需检查）
     */
    fun releaseProximityWakeLock() {
        val wl = proximityWakeLock ?: return
        // Releasing a lock that is not held throws on Android, which can happen once the acquire
        // timeout has expired; the isHeld check avoids that.
        if (wl.isHeld) {
            try {
                wl.release()
                Timber.tag(TAG).d("🔇 已释放接近传感器 WakeLock")
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "释放接近传感器 WakeLock 失败")
            }
        }
    }
}
