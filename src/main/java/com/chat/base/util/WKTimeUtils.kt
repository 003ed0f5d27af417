package com.chat.base.util

import android.content.Context
import android.os.SystemClock
import com.chat.base.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Current time in the forms the app stores, and the date/time texts shown in lists, chat
 * headers and online states. Timestamps named ms are milliseconds, the others seconds.
 */
class WKTimeUtils private constructor() {

    /** Now as "yyyy-MM-dd HH:mm:ss", the form the local tables keep in created_at. */
    val nowDateTime: String
        get() = format(System.currentTimeMillis(), FULL_PATTERN)

    val currentMills: Long
        get() = System.currentTimeMillis()

    val currentSeconds: Long
        get() = System.currentTimeMillis() / 1000L

    /** Parses "yyyy-MM-dd HH:mm:ss" into milliseconds; 0 when it can't be read. */
    fun stringToTimestamp(time: String?): Long {
        if (time.isNullOrEmpty()) return 0L
        return try {
            SimpleDateFormat(FULL_PATTERN, Locale.getDefault()).parse(time)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /** Parses a date in the given pattern into seconds; 0 when it can't be read. */
    fun date2TimeStamp(date: String?, pattern: String): Long {
        if (date.isNullOrEmpty()) return 0L
        return try {
            (SimpleDateFormat(pattern, Locale.getDefault()).parse(date)?.time ?: 0L) / 1000L
        } catch (e: Exception) {
            0L
        }
    }

    /** The year and month of a time in ms, "yyyy-MM", used to group media by month. */
    fun time2YearMonth(ms: Long): String = format(ms, "yyyy-MM")

    /** Whether two times in seconds fall on the same calendar day. */
    fun isSameDay(seconds1: Long, seconds2: Long): Boolean {
        val c1 = Calendar.getInstance().apply { timeInMillis = seconds1 * 1000L }
        val c2 = Calendar.getInstance().apply { timeInMillis = seconds2 * 1000L }
        return sameDay(c1, c2)
    }

    /** A day header: today, yesterday, "MM-dd" this year, "yyyy-MM-dd" before. */
    fun getShowDate(ms: Long): String {
        val context = appContext()
        return when (dayOffset(ms)) {
            0 -> context.getString(R.string.circle_today)
            1 -> context.getString(R.string.circle_yesterday)
            else -> if (sameYear(ms)) format(ms, "MM-dd") else format(ms, "yyyy-MM-dd")
        }
    }

    /** The day header followed by the time of day. */
    fun getShowDateAndMinute(ms: Long): String = getShowDate(ms) + " " + format(ms, "HH:mm")

    /** The time of a message in search results: "HH:mm" today, yesterday, then the date. */
    fun getTimeString(ms: Long, context: Context): String = when (dayOffset(ms)) {
        0 -> format(ms, "HH:mm")
        1 -> context.getString(R.string.circle_yesterday) + " " + format(ms, "HH:mm")
        else -> if (sameYear(ms)) format(ms, "MM-dd") else format(ms, "yyyy-MM-dd")
    }

    /** A list time (moments, favorites): "HH:mm" today, yesterday, then date and time. */
    fun getTimeFormatText(date: Date?): String {
        if (date == null) return ""
        val ms = date.time
        return when (dayOffset(ms)) {
            0 -> format(ms, "HH:mm")
            1 -> appContext().getString(R.string.circle_yesterday) + " " + format(ms, "HH:mm")
            else -> if (sameYear(ms)) format(ms, "MM-dd HH:mm") else format(ms, "yyyy-MM-dd HH:mm")
        }
    }

    /** The same for a time in seconds. */
    fun getTimeFormatText(seconds: Long): String = getTimeFormatText(Date(seconds * 1000L))

    /**
     * How long ago a user went offline (seconds): "just" under a minute, then minutes, hours and
     * days up to a week; empty after that, when callers show the date instead.
     */
    fun getOnlineTime(lastOfflineSeconds: Long, context: Context): String {
        val diff = currentSeconds - lastOfflineSeconds
        return when {
            diff < 60L -> context.getString(R.string.str_just)
            diff < 3600L -> (diff / 60L).toString() + context.getString(R.string.circle_minute)
            diff < 86400L -> (diff / 3600L).toString() + context.getString(R.string.circle_hour)
            diff < 7L * 86400L -> (diff / 86400L).toString() + context.getString(R.string.circle_day)
            else -> ""
        }
    }

    private fun appContext(): Context = com.chat.base.base.BaseApp.context

    private fun format(ms: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(ms))

    /** 0 for today, 1 for yesterday, -1 for any other day. */
    private fun dayOffset(ms: Long): Int {
        val target = Calendar.getInstance().apply { timeInMillis = ms }
        val day = Calendar.getInstance()
        if (sameDay(target, day)) return 0
        day.add(Calendar.DAY_OF_YEAR, -1)
        return if (sameDay(target, day)) 1 else -1
    }

    private fun sameYear(ms: Long): Boolean =
        Calendar.getInstance().apply { timeInMillis = ms }.get(Calendar.YEAR) ==
            Calendar.getInstance().get(Calendar.YEAR)

    private fun sameDay(c1: Calendar, c2: Calendar): Boolean =
        c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
            c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)

    companion object {
        private const val FULL_PATTERN = "yyyy-MM-dd HH:mm:ss"
        private const val FAST_CLICK_MILLIS = 500L

        private val holder by lazy { WKTimeUtils() }
        private var lastClickTime = 0L

        @JvmStatic
        fun getInstance(): WKTimeUtils = holder

        @get:JvmName("instanceValue")
        val instance: WKTimeUtils
            get() = holder

        /** True when called again within half a second of the previous call. */
        @JvmStatic
        @Synchronized
        fun isFastDoubleClick(): Boolean {
            val now = SystemClock.elapsedRealtime()
            val fast = lastClickTime != 0L && now - lastClickTime < FAST_CLICK_MILLIS
            lastClickTime = now
            return fast
        }
    }
}
