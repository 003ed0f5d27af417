/*
 * Tests the pure grouping function with a fixed "today". This keeps the date buckets independent
 * of when the test runs.
 */
package com.chat.uikit.contacts

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate

class NewFriendsGroupingTest {

    @Test
    fun requestsAreGroupedByAgeInDisplayOrder() {
        val today = LocalDate.of(2026, 7, 16)
        val items = listOf(
            NewFriendItem(1L, "u1", "A", "", 0, "t", "2026-07-13 08:00:00"),
            NewFriendItem(2L, "u2", "B", "", 0, "t", "2026-07-16 10:20:30"),
            NewFriendItem(3L, "u3", "C", "", 1, "", "not a date"),
            NewFriendItem(4L, "u4", "D", "", 4, "", "2026-07-15 09:10:20"),
        )

        // Items land as follows: 16 July goes to TODAY, 15 July to YESTERDAY, and 13 July, three
        // days before, to THREE_DAYS_AGO. Sections keep that order.
        val sections = NewFriendsViewModelKt.groupByTimeBucket(items, today)

        assertEquals(
            listOf(NewFriendTimeBucket.TODAY, NewFriendTimeBucket.YESTERDAY, NewFriendTimeBucket.THREE_DAYS_AGO),
            sections.map { it.bucket },
        )
        // The item whose date cannot be parsed ends up in the last section, after item 1.
        assertEquals(listOf(1L, 3L), sections.last().items.map { it.id })
        // Item 4 has status 4 and is expected to report OUTGOING.
        assertEquals(FriendApplyDirection.OUTGOING, items[3].applyDirection)
    }
}
