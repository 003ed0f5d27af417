package com.chat.advanced.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun ChatWithDateScreenPreview() {
    ChatAppTheme {
        // The one message is dated today, and 2024-02-29 is a real date because 2024 is a leap
        // year. navigateToMessageList stays false, so the screen opens on the calendar.
        ChatWithDateScreen(
            uiState = ChatWithDateUiState(
                calendar = buildChatCalendar(
                    messages = listOf(
                        ChatDateMessage(ymd = "2024-02-29", localMessageId = 1L, messageSeq = 9L),
                    ),
                    today = CalendarDate(year = 2024, month = 2, day = 29),
                ),
                navigateToMessageList = false,
            ),
            onNavigated = {},
            onJumpToMessage = {},
        )
    }
}
