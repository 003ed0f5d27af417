package com.chat.base.util

/**
 * Thins out repeated log lines: by key, at most one line per time interval, and for progress
 * logs only when the progress moved by at least a minimum step (or reached 100).
 */
class LogRateLimiter {
    private val lastLogTime = HashMap<String, Long>()
    private val lastProgress = HashMap<String, Int>()

    @Synchronized
    fun shouldLog(key: String, intervalMs: Long): Boolean {
        val now = System.currentTimeMillis()
        val last = lastLogTime[key]
        if (last != null && now - last < intervalMs) return false
        lastLogTime[key] = now
        return true
    }

    @Synchronized
    fun shouldLogProgress(key: String, progress: Int, minStep: Int): Boolean {
        val last = lastProgress[key]
        if (last != null && progress < 100 && progress - last < minStep) return false
        if (last == 100 && progress == 100) return false
        lastProgress[key] = progress
        return true
    }

    @Synchronized
    fun resetProgress(key: String) {
        lastProgress.remove(key)
    }
}
