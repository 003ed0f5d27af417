/*
 * Holds the fixed timing, wake-lock and logging values used by the RTC call code, exposed as one
 * injectable @Singleton so every consumer reads the same numbers. Each value is set in its field
 * initializer and no method writes it, so the getters always return the same constants. Units
 * differ between getters: the invite timeout and the timestamp window are in seconds, and every
 * other duration is in milliseconds, so callers must convert before mixing them.
 */
package com.lorvevan.rtc.common.config;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

/**
 * RTC 配置类
 * 
 * 统一管理 RTC 相关的延迟时间、超时时间等配置
 */
@Singleton
public final class RtcConfig {
    
    @Inject
    public RtcConfig() {
        // Dependency Injection constructor
    }
    
    // ==================== 通话控制相关 ====================
    
    /** 邀请超时时间（秒） */
    private final int inviteTimeoutSeconds = 60;
    
    /** 时间戳验证容差窗口（秒） */
    private final int timestampWindowSeconds = 30;
    
    // ==================== 初始化延迟相关 ====================
    
    /** 视频附加延迟时间（毫秒） */
    private final long videoAttachDelayMs = 300L;
    
    /** 房间状态检查延迟时间（毫秒） */
    private final long roomStateCheckDelayMs = 100L;
    
    /** Track 订阅延迟时间（毫秒） */
    private final long trackSubscribeDelayMs = 200L;
    
    /** 参与者断开处理延迟时间（毫秒） */
    private final long participantDisconnectDelayMs = 2000L;
    
    // ==================== 资源管理相关 ====================
    
    /** 房间稳定化延迟（毫秒） */
    private final long roomStabilizationDelayMs = 200L;
    
    /** 单人留在房间检测延迟（毫秒） */
    private final long aloneCheckDelayMs = 500L;
    
    // ==================== 音频管理相关 ====================
    
    /** 接近传感器 WakeLock 标签 */
    @NotNull
    private final String proximitySensorWakeLockTag = "rtc:proximity";
    
    /** 接近传感器 WakeLock 超时时间（毫秒） */
    private final long proximitySensorTimeoutMs = 60 * 60 * 1000L;  // 1小时
    
    // ==================== UI 相关 ====================
    
    /** 默认扬声器状态：视频通话默认开启 */
    private final boolean defaultSpeakerOnForVideo = true;
    
    /** 默认扬声器状态：音频通话默认关闭 */
    private boolean defaultSpeakerOnForAudio = false;
    
    // ==================== 日志相关 ====================
    
    /** 日志标签前缀 */
    @NotNull
    private final String logTagPrefix = "RTC";
    
    /** 是否启用详细日志 */
    private final boolean enableVerboseLogging = true;

    public final long getAloneCheckDelayMs() {
        return aloneCheckDelayMs;
    }

    public final boolean getDefaultSpeakerOnForAudio() {
        return defaultSpeakerOnForAudio;
    }

    public final boolean getDefaultSpeakerOnForVideo() {
        return defaultSpeakerOnForVideo;
    }

    public final boolean getEnableVerboseLogging() {
        return enableVerboseLogging;
    }

    /**
     * Seconds, not milliseconds: 60 here means one minute, so multiply by 1000 before passing it
     * to a millisecond-based scheduler.
     */
    public final int getInviteTimeoutSeconds() {
        return inviteTimeoutSeconds;
    }

    @NotNull
    public final String getLogTagPrefix() {
        return logTagPrefix;
    }

    /**
     * At 2000 ms this is the longest of the short delays here, ten times the 200 ms
     * track-subscribe and room-stabilization delays.
     */
    public final long getParticipantDisconnectDelayMs() {
        return participantDisconnectDelayMs;
    }

    /**
     * The initializer evaluates 60 * 60 * 1000L to 3,600,000 ms, one hour; the trailing L makes
     * the last multiplication use long arithmetic.
     */
    public final long getProximitySensorTimeoutMs() {
        return proximitySensorTimeoutMs;
    }

    @NotNull
    public final String getProximitySensorWakeLockTag() {
        return proximitySensorWakeLockTag;
    }

    public final long getRoomStabilizationDelayMs() {
        return roomStabilizationDelayMs;
    }

    public final long getRoomStateCheckDelayMs() {
        return roomStateCheckDelayMs;
    }

    /**
     * Also in seconds, so 30 corresponds to 30,000 ms.
     */
    public final int getTimestampWindowSeconds() {
        return timestampWindowSeconds;
    }

    public final long getTrackSubscribeDelayMs() {
        return trackSubscribeDelayMs;
    }

    public final long getVideoAttachDelayMs() {
        return videoAttachDelayMs;
    }
}
