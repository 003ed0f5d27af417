/*
 * Orders year-month pairs chronologically, comparing years first and months only when the years
 * match.
 */
package com.chat.advanced.ui.search

import kotlin.comparisons.compareValuesBy

internal data class CalendarMonthValue(
    val year: Int,
    val month: Int,
) : Comparable<CalendarMonthValue> {
    override fun compareTo(other: CalendarMonthValue): Int =
        compareValuesBy(this, other, CalendarMonthValue::year, CalendarMonthValue::month)
}
