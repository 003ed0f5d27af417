package com.chat.base.util

/**
 * Trace lines of the friend-request flow (received, stored, accepted…), under one tag. Tokens
 * are never written out, only whether one is present and its length.
 */
object FriendApplyTraceLogger {
    private const val TAG = "FriendApplyTrace"

    fun d(message: String) {
        WKLoggerUtils.getInstance().d(TAG, message)
    }

    fun applySummary(uid: String?, status: Int, token: String?, createdAt: String?): String {
        val tokenText = if (token.isNullOrEmpty()) "none" else "len${token.length}"
        return "uid=${uid.orEmpty()} status=$status token=$tokenText createdAt=${createdAt.orEmpty()}"
    }
}
