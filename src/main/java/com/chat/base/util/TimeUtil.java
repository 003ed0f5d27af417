/*
 * Formats durations given in seconds, and wall-clock timestamps, into display strings. The
 * duration formatters use integer division and zero-pad fields to two digits, while the
 * day/hour/minute form appends localized unit strings from resources. getUpdateTime parses a
 * timestamp in the default time zone and compares its calendar day with today and yesterday to
 * choose a localized prefix. Every formatter is created per call, so no SimpleDateFormat instance
 * is shared between threads.
 */
package com.chat.base.util;

import android.content.Context;
import android.os.Build;

import com.chat.basekt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 时间工具类，提供时间格式化和操作功能
 * 支持时分秒格式化、年月日时间获取、时间解析等
 */
public final class TimeUtil {
  @NotNull
  public static final TimeUtil INSTANCE = new TimeUtil();

  private TimeUtil() {}

  /**
   * 将秒数转换为 HH : MM 格式的字符串
   * @param second 秒数
   * @return 格式化后的时间字符串，如 "01 : 23 "
   */
  @NotNull
  public final String formatHoursSecond(long second) {
    // Hours are not capped at 24, and seconds are dropped; for example, 3725 s gives "01 : 02 "
    // (3725/3600=1, 125/60=2), including the trailing space.
    return second <= 0L
        ? "00 : 00"
        : (second / 3600L < 10L ? "0" + second / 3600L : String.valueOf(second / 3600L))
            + " : "
            + (second % 3600L / 60L < 10L
                ? "0" + (second % 3600L / 60L)
                : String.valueOf(second % 3600L / 60L))
            + " ";
  }

  /**
   * 将秒数转换为 MM:SS 格式的字符串
   * @param second 秒数
   * @return 格式化后的时间字符串，如 "01:23"
   */
  @NotNull
  public final String formatMinuteSecond(long second) {
    // Minutes are not wrapped into hours, so 3725 s gives "62:05"; zero or negative input returns
    // "00:00".
    return second <= 0L
        ? "00:00"
        : (second / 60L < 10L ? "0" + second / 60L : String.valueOf(second / 60L))
            + ":"
            + (second % 60L < 10L ? "0" + second % 60L : String.valueOf(second % 60L));
  }

  /**
   * 将秒数转换为本地化的 天 时 分 格式字符串
   * @param context 上下文对象，用于获取本地化字符串
   * @param second 秒数
   * @return 格式化后的时间字符串，如 "1天2时3分"
   */
  @NotNull
  public final String formatTimeSecond(@NotNull Context context, long second) {
    // There is no padding and no zero check: 90061 s gives 1 day, 1 hour and 1 minute
    // (90061/86400=1, 3661/3600=1, 61/60=1), leftover seconds are dropped, and negative input
    // yields negative parts.
    return second / 86400L // 86400 秒表示一天
        + context.getString(R.string.circle_day)
        + (second % 86400L / 3600L)
        + context.getString(R.string.circle_hour)
        + (second % 3600L / 60L)
        + context.getString(R.string.circle_minute);
  }

  /**
   * 获取当前时间的格式化字符串
   * @return 格式为 "yyyy-MM-dd HH:mm:ss" 的当前时间字符串
   */
  @NotNull
  public final String getCurrentFormattedTime() {
    String formatted;
    // java.time needs API 26, so older devices fall back to SimpleDateFormat with the same
    // pattern; both paths use the device's default time zone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      LocalDateTime localDateTime = LocalDateTime.now();
      DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
      formatted = localDateTime.format(formatter);
    } else {
      Date currentDate = new Date();
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      formatted = dateFormat.format(currentDate);
    }

    return formatted;
  }


    /**
     * 获取更新时间的格式化显示
     * @param context 上下文对象，用于获取本地化字符串
     * @param updateTime 更新时间字符串，格式为 "yyyy-MM-dd HH:mm:ss"
     * @return 格式化后的时间字符串，如果是今天则显示 "今天 HH:mm"，如果是昨天则显示 "昨天 HH:mm"，其他日期显示 "yyyy-MM-dd HH:mm:ss"
     */
  @NotNull
  public final String getUpdateTime(@NotNull Context context, @NotNull String updateTime) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      Date updatedDate = sdf.parse(updateTime);
      if (updatedDate == null) {
        return updateTime;
      } else {
        Calendar calendar = Calendar.getInstance();
        Calendar currentCalendar = Calendar.getInstance();
        calendar.setTime(updatedDate);
        // Yesterday is found by rolling a calendar back one day, so year boundaries work: on 1
        // January, a date of 31 December in the previous year matches on both YEAR and
        // DAY_OF_YEAR.
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);

        // Both year and day of year must match.
        if (calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
            && calendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
          // Only the hour and minute follow the localized prefix; the date part is omitted.
          SimpleDateFormat todayFormat =
              new SimpleDateFormat(
                  context.getString(R.string.circle_today) + " HH:mm", Locale.getDefault());
          return todayFormat.format(updatedDate);
        } else if (calendar.get(Calendar.YEAR) == yesterdayCalendar.get(Calendar.YEAR)
            && calendar.get(Calendar.DAY_OF_YEAR) == yesterdayCalendar.get(Calendar.DAY_OF_YEAR)) {
          SimpleDateFormat yesterdayFormat =
              new SimpleDateFormat(
                  context.getString(R.string.circle_yesterday) + " HH:mm", Locale.getDefault());
          return yesterdayFormat.format(updatedDate);
        } else {
          // Every other date, including future ones, comes back in the full pattern it was parsed
          // with.
          return sdf.format(updatedDate);
        }
      }
    } catch (ParseException e) {
      // 解析失败时原样抛出，不在签名中声明
      throw sneakyThrow(e);
    }
  }

  /**
   * The unchecked cast to the erased type parameter T lets the checked exception propagate
   * unchanged while the compiler sees no checked throw; the RuntimeException return type only lets
   * callers write "throw sneakyThrow(e)", and the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
