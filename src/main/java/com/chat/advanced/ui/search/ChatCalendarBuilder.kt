/*
 * Builds month grids for a chat date picker from per-day message stats. The first message date
 * sets the starting month, and legacyMonthRange lists every month up to the selected one. Each
 * month gets Sunday-aligned placeholder cells followed by numbered day cells carrying counts and
 * flags. selectCalendarDay later rewrites only the selection flags on a grid that already exists.
 */
package com.chat.advanced.ui.search

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

internal fun buildChatCalendar(
    messageDates: List<ChatDateMessage>,
    selectedDate: CalendarDate,
    todayStableKey: String? = key(selectedDate),
): List<ChatCalendarMonth> {
    // The first entry is taken as the earliest, and an empty list or an unparsable first date
    // yields no months.
    val earliestMessage = messageDates.firstOrNull() ?: return emptyList()
    val earliestDate = earliestMessage.date.toCalendarDateOrNull() ?: return emptyList()
    // Lookup uses the raw date string, so it matches only entries written as zero-padded
    // yyyy-MM-dd; with duplicate dates the last entry wins.
    val messagesByDate = messageDates.associateBy { it.date }
    val current = CalendarMonthValue(selectedDate.year, selectedDate.month)
    return legacyMonthRange(
        start = CalendarMonthValue(earliestDate.year, earliestDate.month),
        current = current
    ).map { monthValue ->
        val visibleDays = if (monthValue.year == current.year && monthValue.month == current.month) {
            selectedDate.day
        } else {
            monthValue.daysInMonth()
        }
        // For example, February 2024 starts on a Thursday, which gives four placeholders before
        // 01.
        val leadingPlaceholders = monthValue.firstDayOffset()

        ChatCalendarMonth(
            yearMonth = key(monthValue),
            days = buildList {
                repeat(leadingPlaceholders) { index ->
                    add(
                        ChatCalendarDay(
                            stableKey = "${key(monthValue)}-placeholder-$index",
                            day = "",
                            isPlaceholder = true,
                            isToday = false,
                            isSelected = false,
                            messageCount = 0L,
                            orderSeq = 0L,
                        )
                    )
                }

                repeat(visibleDays) { zeroBasedDay ->
                    val day = zeroBasedDay + 1
                    val date = CalendarDate(monthValue.year, monthValue.month, day)
                    val stableKey = key(date)
                    // A day with no entry gets zero for both count and orderSeq.
                    val dateInfo = messagesByDate[stableKey]
                    add(
                        ChatCalendarDay(
                            stableKey = stableKey,
                            day = day.toString().padStart(2, '0'),
                            isPlaceholder = false,
                            isToday = date == selectedDate,
                            isSelected = stableKey == todayStableKey,
                            messageCount = dateInfo?.count ?: 0L,
                            orderSeq = dateInfo?.orderSeq ?: 0L,
                        )
                    )
                }
            },
        )
    }
}

/**
 * Uses the default time zone; Calendar.MONTH is zero-based, hence the +1.
 */
internal fun currentCalendarDate(): CalendarDate {
    val calendar = Calendar.getInstance()
    return CalendarDate(
        year = calendar.get(Calendar.YEAR),
        month = calendar.get(Calendar.MONTH) + 1,
        day = calendar.get(Calendar.DAY_OF_MONTH),
    )
}

/**
 * Lists each month from start to current inclusive; for example, 2023-11 to 2024-02 gives 2023-11,
 * 2023-12, 2024-01 and 2024-02, and a start after current gives nothing.
 */
internal fun legacyMonthRange(
    start: CalendarMonthValue,
    current: CalendarMonthValue,
): List<CalendarMonthValue> {
    if (start > current) {
        return emptyList()
    }
    if (start.year == current.year) {
        return (start.month..current.month).map { month -> CalendarMonthValue(start.year, month) }
    }
    return buildList {
        for (year in start.year..current.year) {
            // Middle years run from January to December, and only the two end years are trimmed.
            val firstMonth = if (year == start.year) start.month else 1
            val lastMonth = if (year == current.year) current.month else 12
            for (month in firstMonth..lastMonth) {
                add(CalendarMonthValue(year, month))
            }
        }
    }
}

/**
 * Recomputes the flag on every day, so any previous selection is cleared, and placeholders are
 * never selected.
 */
internal fun selectCalendarDay(
    months: List<ChatCalendarMonth>,
    selectedStableKey: String,
): List<ChatCalendarMonth> = months.map { month ->
    month.copy(
        days = month.days.map { day ->
            day.copy(isSelected = !day.isPlaceholder && day.stableKey == selectedStableKey)
        },
    )
}

/**
 * GregorianCalendar months are zero-based.
 */
private fun CalendarMonthValue.calendar(day: Int): GregorianCalendar =
    GregorianCalendar(year, month - 1, day)

/**
 * For example, 2024-02 gives 29.
 */
private fun CalendarMonthValue.daysInMonth(): Int =
    calendar(1).getActualMaximum(Calendar.DAY_OF_MONTH)

// Number of empty cells before the 1st in a week starting on Sunday.
private fun CalendarMonthValue.firstDayOffset(): Int =
    calendar(1).get(Calendar.DAY_OF_WEEK) - 1

/**
 * Produces keys like 2024-02-03, the same shape that is looked up against ChatDateMessage.date.
 */
private fun key(date: CalendarDate): String =
    "%04d-%02d-%02d".format(Locale.ROOT, date.year, date.month, date.day)

private fun key(monthValue: CalendarMonthValue): String =
    "%04d-%02d".format(monthValue.year, monthValue.month)

/**
 * Returns null unless the string has exactly three dash-separated integer parts.
 */
private fun String.toCalendarDateOrNull(): CalendarDate? {
    val parts = split('-')
    if (parts.size != 3) {
        return null
    }
    return runCatching {
        CalendarDate(
            year = parts[0].toInt(),
            month = parts[1].toInt(),
            day = parts[2].toInt(),
        )
    }.getOrNull()
}
