/*
 * Holds the process-wide state of at most one audio or video call, acting as a call lock.
 * tryStartCall claims it and fails while a call is active; stopCall releases it; isCalling,
 * isVideo and isCurrentCall read it.
 */
package com.chat.base.rtc

import timber.log.Timber

/**
 * 音视频通话状态管理器
 *
 * 注意：此单例在进程生命周期内存在，用于管理音视频通话的全局状态
 */
class RtcCallStateManager private constructor() {

    companion object {
        private const val TAG = "RtcCallStateManager"
        
        @Volatile
        private var INSTANCE: RtcCallStateManager? = null
        
        @JvmStatic
        fun getInstance(): RtcCallStateManager {
            // Double-checked locking: once created, the volatile read skips the lock, and the
            // inner check stops two threads from both constructing an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RtcCallStateManager().also { INSTANCE = it }
            }
        }

        @get:JvmName("instanceValue")
        val instance: RtcCallStateManager
            get() = getInstance()
    }

    // 保存当前音视频通话状态
    @Volatile
    private var _isCalling = false

    // 保存当前音视频是否是视频通话
    @Volatile
    private var _isVideo = false

    /**
     * Set only under the lock; null when idle or when a call started without a room.
     */
    private var _roomId: String? = null

    /**
     * 获取当前是否在通话中
     */
    fun isCalling(): Boolean = _isCalling

    /**
     * 获取当前是否是视频通话
     */
    fun isVideo(): Boolean = _isVideo

    /**
     * 检查是否是当前正在通话的房间
     * @param roomId 房间ID
     * @return true 表示是当前正在通话的房间
     */
    fun isCurrentCall(roomId: String? = null): Boolean {
        // A null roomId matches a call started without one, so tryStartCall() followed by
        // isCurrentCall() returns true.
        return roomId == this._roomId && _isCalling
    }

    /**
     * 停止通话，清除所有状态
     * 调用此方法后，其他通话可以接入
     */
    @Synchronized
    fun stopCall() {
        Timber.d("$TAG: stopCall, isCalling=$_isCalling, isVideo=$_isVideo")
        _isCalling = false
        _isVideo = false
        _roomId = null
    }

    /**
     * 尝试开始通话（仅其他音视频占用时才禁止）
     * @param isVideo 是否是视频通话
     * @param roomId 房间ID，用于匹配当前通话
     * @return true 表示成功获取通话锁，可以开始通话；false 表示已在其他通话中
     */
    @Synchronized
    fun tryStartCall(isVideo: Boolean = false, roomId: String? = null): Boolean {
        // A second start is refused even for the same room until stopCall runs.
        if (_isCalling) {
            Timber.d("$TAG: tryStartCall 失败，已在通话中")
            return false
        }
        this._roomId = roomId
        _isCalling = true
        _isVideo = isVideo
        Timber.d("$TAG: tryStartCall 成功, isVideo=$isVideo")
        return true
    }
}
