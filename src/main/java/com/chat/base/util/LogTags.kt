/*
 * Holds a log step, tag and message alongside shared string constants; the nested Builder gathers
 * the three values through chained setters and creates a LogTags from them.
 */
package com.chat.base.util

/**
 * Only step can be reassigned after construction; tag and message default to null.
 */
data class LogTags(var step: String?, val tag: String? = null, val message: String? = null) {
    companion object {
        const val LOG = "WKLoggerUtils_log"
        const val CMD = "WKLoggerUtils_cmd"
        const val MSG = "WKLoggerUtils_msg"
        const val SyncMessage = "同步消息"
        const val WebSocket = "WebSocket"
        const val TcpTag = "域名分配器"
        const val ConnectSuccess = "Im连接成功"
        const val Disconnect = "Im断开连接"
    }

    class Builder {
        private var step: String? = null
        private var tag: String? = null
        private var message: String? = null

        fun step(step: String) = apply { this.step = step }
        fun tag(tag: String) = apply { this.tag = tag }
        fun msg(message: String) = apply { this.message = message }
        /**
         * Fields never set pass through as null, and each call makes a new LogTags.
         */
        fun build() = LogTags(step, tag, message)

    }
}
