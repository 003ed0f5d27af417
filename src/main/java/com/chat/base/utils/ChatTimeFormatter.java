/*
 * Turns a chat message timestamp, given as epoch milliseconds or as "yyyy-MM-dd HH:mm:ss" text,
 * into a short label relative to the current moment. formatChatTime parses the input and builds
 * calendars for the message and for now. It then tries the private comparison helpers in order,
 * from same day down to other years, and returns the first matching pattern. Helpers that shift
 * the "now" calendar restore it before returning, so later checks see the original time.
 */
package com.chat.base.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.JvmField;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class for formatting timestamps in a chat UI.
 */
@StabilityInferred(parameters = 1)
public final class ChatTimeFormatter {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final ChatTimeFormatter INSTANCE = new ChatTimeFormatter();

    private static final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final SimpleDateFormat outputFormatToday = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Non-ASCII characters are not pattern letters, so the Chinese text is printed literally
     * around the formatted fields.
     */
    private static final SimpleDateFormat outputFormatYesterday = new SimpleDateFormat("昨天 HH:mm", Locale.getDefault());
    private static final SimpleDateFormat outputFormatWeekday = new SimpleDateFormat("EEEE", Locale.getDefault());
    private static final SimpleDateFormat outputFormatMonthDay = new SimpleDateFormat("M月d日", Locale.getDefault());
    private static final SimpleDateFormat outputFormatYearMonthDay = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());

    private ChatTimeFormatter() {}

    private final boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        // Matching year plus day-of-year identifies one calendar date in the calendars' time zone,
        // regardless of the time of day.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    private final boolean isYesterday(Calendar calendar1, Calendar calendar2) {
        // Shifting back one day and adding it back leaves the caller's calendar unchanged. On 1
        // January, add moves it to 31 December of the previous year, so a message from that day
        // still matches.
        calendar2.add(Calendar.DAY_OF_YEAR, -1);
        boolean result = isSameDay(calendar1, calendar2);
        calendar2.add(Calendar.DAY_OF_YEAR, 1);
        return result;
    }

    private final boolean isWithinLastSevenDays(Calendar calendar1, Calendar calendar2) {
        calendar2.add(Calendar.DAY_OF_YEAR, -7);
        // after compares exact instants, so the cutoff is now minus seven days to the millisecond.
        // At Tuesday 10:00, a message from the previous Tuesday at 11:00 passes, but one at 09:00
        // does not.
        boolean result = calendar1.after(calendar2);
        calendar2.add(Calendar.DAY_OF_YEAR, 7);
        return result;
    }

    private final boolean isWithinSameYear(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    /**
     * Formats the timestamp string according to the rules:
     * 1. Today: HH:mm
     * 2. Yesterday: 昨天 HH:mm
     * 3. Within this week (last 7 days): Day of the week (e.g., 星期二)
     * 4. Within this year (older than 7 days): M月d日 (e.g., 6月13日)
     * 5. Other years: yyyy年M月d日 (e.g., 2022年6月13日)
     *
     * @param timestamp The timestamp string (e.g., "2023-06-17 14:30:00") or long value.
     * @return The formatted time string.
     */
    @NotNull
    public final String formatChatTime(@NotNull String timestamp) {
        Date date;
        try {
            // Any string that parses as a long is read as epoch milliseconds before the text
            // pattern is tried.
            Long longVal = StringsKt.toLongOrNull(timestamp);
            if (longVal != null) {
                date = new Date(longVal);
            } else {
                date = inputFormat.parse(timestamp);
                if (date == null) return "";
            }
        } catch (Exception e) {
            // A ParseException from unreadable text ends up here.
            return "Invalid Date";
        }

        Calendar messageCal = Calendar.getInstance();
        messageCal.setTime(date);
        // Every rule is judged against the device clock and default time zone at the moment of the
        // call.
        Calendar todayCal = Calendar.getInstance();

        // Each branch relies on the earlier ones having failed. For example, the seven-day check
        // only sees messages from two or more days ago.
        if (isSameDay(messageCal, todayCal)) {
            return outputFormatToday.format(date);
        } else if (isYesterday(messageCal, todayCal)) {
            return outputFormatYesterday.format(date);
        } else if (isWithinLastSevenDays(messageCal, todayCal)) {
            return outputFormatWeekday.format(date);
        } else if (isWithinSameYear(messageCal, todayCal)) {
            return outputFormatMonthDay.format(date);
        } else {
            return outputFormatYearMonthDay.format(date);
        }
    }
}
