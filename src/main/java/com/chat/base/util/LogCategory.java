/*
 * Enumerates the categories a log entry can be filed under and exposes them as a Kotlin
 * EnumEntries list.
 */
package com.chat.base.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 日志分类枚举
 */
public enum LogCategory {
    APP,           // 应用生命周期、启动
    CHAT,          // 聊天功能
    MESSAGE,       // 消息发送、接收、处理
    CONVERSATION,  // 会话管理
    NETWORK,       // 网络请求、连接状态
    WEBSOCKET,     // WebSocket 连接、消息
    UPLOAD,        // 文件上传
    DATABASE;      // 数据库操作

    /**
     * Built once at class load from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries<LogCategory> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LogCategory> getEntries() {
        return ENTRIES;
    }
}
