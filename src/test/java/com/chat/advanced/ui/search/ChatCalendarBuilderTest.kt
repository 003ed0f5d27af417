/*
 * Builds a calendar from two dated summaries with today set to 2026-12-15. It checks that the
 * months run October to December, that October is complete, and that December stops at the 15th.
 * Placeholder cells are excluded before any count.
 */
package com.chat.advanced.ui.search

import org.junit.Assert.assertEquals
import org.junit.Test

/** "Search chat by date": the calendar spans from the first message's month to today's day. */
class ChatCalendarBuilderTest {

    @Test
    fun calendarRunsFromTheFirstMessageMonthAndMarksDaysWithMessages() {
        // The asserts read the second value back as messageCount (3 on 30 October) and the third
        // as orderSeq (97 on 2 December).
        val months = buildChatCalendar(
            listOf(ChatDateMessage("2026-10-30", 3, 41), ChatDateMessage("2026-12-02", 1, 97)),
            CalendarDate(2026, 12, 15),
        )
        assertEquals(listOf("2026-10", "2026-11", "2026-12"), months.map { it.yearMonth })
        val december = months.last().days.filterNot { it.isPlaceholder }
        // Fifteen real days, 1 through 15, and the last of them is flagged as today.
        assertEquals(15, december.size)
        assertEquals(97L, december.single { it.stableKey == "2026-12-02" }.orderSeq)
        assertEquals(true, december.last().isToday)
        val october = months.first().days.filterNot { it.isPlaceholder }
        assertEquals(31, october.size)
        assertEquals(3L, october.single { it.messageCount > 0 }.messageCount)
    }
}
