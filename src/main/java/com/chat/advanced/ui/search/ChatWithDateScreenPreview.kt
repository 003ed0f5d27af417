/*
 * Renders a design-time preview of ChatWithDateScreen. buildChatCalendar turns a single dated
 * message into the months list, and the same day is passed as selectedDate. The resulting state
 * has isLoading false and is shown inside ChatBackgroundComposeTheme with no-op back and day
 * callbacks.
 */
package com.chat.advanced.ui.search

import com.chat.advanced.ui.ChatBackgroundComposeTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun ChatWithDateScreenPreview() {
    ChatBackgroundComposeTheme(false) {
        // The one message is dated 2024-02-29, a real date because 2024 is a leap year.
        ChatWithDateScreen(
            state = ChatWithDateUiState(
                months = buildChatCalendar(
                    messageDates = listOf(
                        ChatDateMessage(date = "2024-02-29", count = 1L, orderSeq = 9L),
                    ),
                    selectedDate = CalendarDate(year = 2024, month = 2, day = 29),
                ),
                isLoading = false,
            ),
            onBackClick = {},
            onDayClick = {},
        )
    }
}
