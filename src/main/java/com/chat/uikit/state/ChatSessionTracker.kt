package com.chat.uikit.state

import android.text.TextUtils

/**
 * 会话追踪器
 * 
 * 职责：
 * 1. 记录当前活跃的聊天会话（channelId + channelType）
 * 2. 提供方法判断某个会话是否为当前活跃会话
 */
object ChatSessionTracker {
    
    /**
     * 当前活跃会话信息
     */
    data class ChatSession(
        val channelId: String,
        val channelType: Byte
    )
    
    /**
     * Volatile so a session set on one thread is visible to readers on other threads.
     */
    @Volatile
    private var activeSession: ChatSession? = null
    
    /**
     * 设置当前活跃的会话
     * 
     * @param channelId 频道ID
     * @param channelType 频道类型
     */
    fun setActiveSession(channelId: String, channelType: Byte) {
        activeSession = ChatSession(channelId, channelType)
    }
    
    /**
     * 清除当前活跃会话
     * 
     * @param channelId 频道ID（用于验证，防止误清除）
     * @param channelType 频道类型
     */
    fun clearActiveSession(channelId: String, channelType: Byte) {
        // Read once so the check and the clear act on the same session; a newer session set by
        // another screen is left in place.
        val current = activeSession
        if (current?.channelId == channelId && current.channelType == channelType) {
            activeSession = null
        }
    }
    
    /**
     * 判断指定会话是否是当前活跃会话
     * 
     * @param channelId 频道ID
     * @param channelType 频道类型
     * @return true 如果是当前活跃会话
     */
    fun isActiveSession(channelId: String, channelType: Byte): Boolean {
        return activeSession?.let {
            // A stored session with an empty channelId never counts as active.
            !TextUtils.isEmpty(it.channelId) && it.channelId == channelId && it.channelType == channelType
        } ?: false
    }
}
