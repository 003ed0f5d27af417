/*
 * Wraps a proximity screen-off wake lock so the display can turn off while the phone is near the
 * user's face during a call. initialize() creates the lock, acquire() and release() toggle it, and
 * cleanup() releases it and drops the reference. Every method that uses the lock does nothing
 * while the reference is null, so acquire() before initialize() or after cleanup() has no effect.
 */
package com.lorvevan.rtc.common.manager;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvevan.rtc.common.config.RtcConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * 接近传感器管理器
 * 
 * 职责：
 * - 管理接近传感器的生命周期
 * - 控制 WakeLock 的获取和释放
 * - 实现息屏逻辑（通话时接近手机关闭屏幕）
 */
public final class ProximitySensorManager {
    @NotNull
    private final AppCompatActivity activity;
    @NotNull
    private final RtcConfig config;
    
    // WakeLock 相关
    @Nullable
    private WakeLock proximityWakeLock;
    
    public ProximitySensorManager(
            @NotNull AppCompatActivity activity,
            @NotNull RtcConfig config) {
        this.activity = activity;
        this.config = config;
    }
    
    /**
     * 初始化接近传感器 WakeLock
     * @param window Activity 的 Window
     */
    public final void initialize(@NotNull Window window) {
        Object powerServiceObj = activity.getSystemService(Context.POWER_SERVICE);
        
        if (powerServiceObj instanceof PowerManager) {
            PowerManager powerManager = (PowerManager) powerServiceObj;
            // On devices without this lock level the reference stays as it was, null on a fresh
            // manager, and hasWakeLock() then reports false.
            if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {

                // 创建 WakeLock
                proximityWakeLock = powerManager.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    config.getProximitySensorWakeLockTag()
                );
                Timber.Forest.d("✅ 接近传感器 WakeLock 初始化完成");

            } else {
                Timber.Forest.d("设备不支持 PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            }
        } else {
            Timber.Forest.d("无法获取 PowerManager");
        }
    }
    
    /**
     * 检查 WakeLock 是否已初始化
     */
    public final boolean hasWakeLock() {
        return proximityWakeLock != null;
    }
    
    /**
     * 获取接近传感器 WakeLock
     */
    public final void acquire() {
        WakeLock wakeLock = proximityWakeLock;
        if (wakeLock != null && !wakeLock.isHeld()) {
            try {
                // The 3,600,000 ms timeout from the config lets the system drop the lock after one
                // hour even if release() is never called.
                wakeLock.acquire(config.getProximitySensorTimeoutMs());
                Timber.Forest.d("📡 已获取接近传感器 WakeLock");
            } catch (SecurityException e) {
                // Nulling the reference after a permission failure makes hasWakeLock() false and
                // turns later acquire() and release() calls into no-ops until initialize() runs
                // again.
                Timber.Forest.e(e, "缺少 WAKE_LOCK 权限，获取接近传感器 WakeLock 失败");
                // 如果获取失败，清理 WakeLock 引用
                proximityWakeLock = null;
            } catch (RuntimeException runtimeException) {
                // Unlike the permission case, other failures keep the reference, so a later
                // acquire() tries again.
                Timber.Forest.e(runtimeException, "获取接近传感器 WakeLock 失败");
                // 获取失败只记录日志，不向外抛出
            }
        }
    }
    
    /**
     * 释放接近传感器 WakeLock
     */
    public final void release() {
        WakeLock wakeLock = proximityWakeLock;
        // The isHeld() check skips release() on a lock that is not held; the reference is kept, so
        // acquire() can be called again later.
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
                Timber.Forest.d("🔇 已释放接近传感器 WakeLock");
            } catch (RuntimeException runtimeException) {
                Timber.Forest.e(runtimeException, "释放接近传感器 WakeLock 失败");
                // 释放失败只记录日志，不向外抛出
            }
        }
    }
    
    /**
     * 清理接近传感器资源
     */
    public final void cleanup() {
        // 释放 WakeLock
        release();
        
        // 清理 WakeLock 引用
        proximityWakeLock = null;
        Timber.Forest.d("🧹 接近传感器资源已清理");
    }
}
