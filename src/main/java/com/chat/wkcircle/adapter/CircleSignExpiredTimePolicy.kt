/*
 * Turns an optional expiry time into expired, days left or hours left, rounding up so any partial
 * day or hour counts as a whole one.
 */
package com.chat.wkcircle.adapter

internal object CircleSignExpiredTimePolicy {
    private const val DAY_MILLIS = 24L * 60L * 60L * 1000L
    private const val HOUR_MILLIS = 60L * 60L * 1000L

    fun remaining(
        expireAt: Long?,
        fallbackDays: Int,
        now: Long = System.currentTimeMillis(),
    ): CircleSignExpiredRemaining {
        // Without an expiry time, the caller's fallbackDays decides, and zero or less counts as
        // expired.
        if (expireAt == null) {
            return if (fallbackDays <= 0) {
                CircleSignExpiredRemaining.Expired
            } else {
                CircleSignExpiredRemaining.Days(fallbackDays)
            }
        }
        val diff = expireAt - now
        if (diff <= 0L) return CircleSignExpiredRemaining.Expired
        // A day or more left counts in days, less counts in hours: 25 hours gives Days(2), 90
        // minutes gives Hours(2).
        return if (diff >= DAY_MILLIS) {
            CircleSignExpiredRemaining.Days(Math.ceil(diff / DAY_MILLIS.toDouble()).toInt())
        } else {
            CircleSignExpiredRemaining.Hours(Math.ceil(diff / HOUR_MILLIS.toDouble()).toInt())
        }
    }
}
