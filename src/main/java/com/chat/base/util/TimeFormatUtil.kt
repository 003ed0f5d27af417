/*
 * Formats the current time with a caller-given pattern, and turns a timestamp into a chat-style
 * label. formatTime works out local-midnight boundaries on one Calendar for today, yesterday,
 * seven days back and 1 January of this year. It then picks the label for the first of these
 * boundaries that the timestamp reaches.
 */
package com.chat.base.util

import android.os.Build
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeFormatUtil {
    /**
     * 根据版本号选择合适的API来格式化时间
     * @param pattern 日期时间格式模式，例如 "yyyy-MM-dd HH:mm:ss"
     * @return 格式化后的时间字符串
     */
    @JvmOverloads
    fun getCurrentFormattedTime(pattern: String? = "yyyy-MM-dd HH:mm:ss"): String {
        // Both branches format the current moment in the default time zone with the same pattern
        // string.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 如果SDK版本大于等于26（Android 8.0）使用 LocalDateTime
            val currentDateTime = LocalDateTime.now()
            val formatter = DateTimeFormatter.ofPattern(pattern)
            currentDateTime.format(formatter)
        } else {
            // 对于低于Android 8.0的设备使用旧的SimpleDateFormat
            val currentTime = Date()
            val formatter = SimpleDateFormat(pattern, Locale.getDefault())
            formatter.format(currentTime)
        }
    }


    //将时间戳转换为格式化字符串的方法
    fun formatTime(timestamp: Long): String {
        val now = Calendar.getInstance()

        // 获取当前时间
        val dateFormat = now.timeInMillis
        val date = Date(timestamp)

        // 判断是否是今天
        now.set(Calendar.HOUR_OF_DAY, 0)
        now.set(Calendar.MINUTE, 0)
        now.set(Calendar.SECOND, 0)
        now.set(Calendar.MILLISECOND, 0)
        val todayStart = now.timeInMillis
        now.add(Calendar.DAY_OF_YEAR, -1)
        val yesterdayStart = now.timeInMillis
        // Going back six more days from yesterday's midnight puts weekStart seven days before
        // today's midnight.
        now.add(Calendar.DAY_OF_YEAR, -6)
        val weekStart = now.timeInMillis
        // This moves back to today, then to day 1 of today's year.
        now.timeInMillis = todayStart
        now.set(Calendar.DAY_OF_YEAR, 1)
        val yearStart = now.timeInMillis
        // The checks run from newest to oldest, so any timestamp at or after todayStart, even a
        // future one, shows HH:mm. In early January weekStart can fall before yearStart, so a
        // late-December date within those seven days shows its weekday rather than a full date.
        return if (timestamp >= todayStart) {
            // 今天的格式: 小时:分钟
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
        } else if (timestamp >= yesterdayStart) {
            // 昨天的格式
            "昨天 ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)}"
        } else if (timestamp >= weekStart) {
            // 本周的格式: 星期几
            SimpleDateFormat("EEEE", Locale.getDefault()).format(date)
        } else if (timestamp >= yearStart) {
            // 今年的格式: 月日
            SimpleDateFormat("M月d日", Locale.getDefault()).format(date)
        } else {
            // 非今年的格式: 年月日
            SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(date)
        }
    }
}
