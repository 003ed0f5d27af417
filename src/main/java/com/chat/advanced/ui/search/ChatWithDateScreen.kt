/*
 * Shows a calendar of months for picking a chat date, with a top bar, a fixed row of weekday
 * labels, and below it a loading view, an error, an empty message or a scrolling list of month
 * cards. ChatWithDateScreen picks one of these from the ChatWithDateUiState it is given.
 * CalendarMonth splits each month's days into rows of seven, and CalendarDay draws each cell. A
 * day can be clicked only when it has messages and a positive orderSeq. Clicks and back presses go
 * to the caller's callbacks, and the only state held here is the list's scroll position.
 */
package com.chat.advanced.ui.search

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.advanced.R
import com.chat.advanced.ui.ChatBackgroundComposeTheme
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageLoading
import com.chat.compose.components.pageTopBar

@Composable
internal fun ChatWithDateScreen(
    state: ChatWithDateUiState,
    onBackClick: () -> Unit,
    onDayClick: (ChatCalendarDay) -> Unit
) {
    // The list state is remembered here, outside the LazyColumn, so the LaunchedEffect below can
    // scroll the same list the user sees.
    val listState = rememberLazyListState()
    // This is the bottom inset of the safe drawing area. It is added to the list's bottom content
    // padding so the last month can scroll clear of the navigation bar, while the list itself
    // still draws edge to edge.
    val navigationBarHeight = WindowInsets.safeDrawing
        .only(WindowInsetsSides.Bottom)
        .asPaddingValues()
        .calculateBottomPadding()

    // Jump to the latest month once data has loaded
    LaunchedEffect(state.isLoading, state.months.size) {
        // The effect is keyed on isLoading and months.size, so it runs again when loading ends or
        // the month count changes. For example, 12 months scroll to index 11. The isNotEmpty guard
        // stops a scroll to lastIndex -1 on an empty list.
        if (!state.isLoading && state.months.isNotEmpty()) {
            listState.scrollToItem(state.months.lastIndex)
        }
    }

    // The insets are split up: this column pads only the horizontal sides, the header column pads
    // the status bar, and the list adds the bottom inset as content padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
    ) {
        // The status bar padding is inside this column, so the surface colour also fills the area
        // behind the status bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .windowInsetsPadding(WindowInsets.statusBars)
        ) {
            pageTopBar(
                title = stringResource(R.string.str_find_chat_content),
                leftText = stringResource(R.string.chat_bg_list_back),
                onLeftClick = onBackClick,
                backgroundColor = MaterialTheme.colorScheme.surface
            )
        }
        // The weekday header stays visible in every branch below, including loading and error.
        WeekHeader()

        // The order of the branches matters. Loading comes before everything else, and an error is
        // shown only when there are no months. If an error arrives while months already exist, the
        // list is still shown.
        when {
            state.isLoading -> WKPageLoading()
            state.errorMessage != null && state.months.isEmpty() -> {
                WKEmptyState(
                    message = state.errorMessage,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 30.dp)
                        .testTag("chat_date_error"),
                    verticalArrangement = Arrangement.Top
                )
            }
            state.months.isEmpty() -> {
                WKEmptyState(
                    message = stringResource(R.string.nodata),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 30.dp),
                    verticalArrangement = Arrangement.Top
                )
            }
            else -> {
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background),
                    contentPadding = PaddingValues(top = 6.dp, bottom = navigationBarHeight + 28.dp)
                ) {
                    // Each item is keyed by yearMonth, so LazyColumn needs that value to be unique
                    // across months. It lets each month card keep its place when the list changes.
                    items(
                        count = state.months.size,
                        key = { index -> state.months[index].yearMonth }
                    ) { index ->
                        CalendarMonth(
                            month = state.months[index],
                            onDayClick = onDayClick
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun WeekHeader() {
    // Each label becomes a column by its position, so this order must match the order in which
    // month.days fills each row of seven.
    val labels = listOf(
        R.string.str_find_chat_weak_7,
        R.string.str_find_chat_weak_1,
        R.string.str_find_chat_weak_2,
        R.string.str_find_chat_weak_3,
        R.string.str_find_chat_weak_4,
        R.string.str_find_chat_weak_5,
        R.string.str_find_chat_weak_6
    )

    Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background)) {
        // The 12dp side padding matches the Surface padding in CalendarMonth. Both rows then split
        // the same width into seven equal weights, so the labels line up over the day columns.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .padding(vertical = 9.dp)
        ) {
            labels.forEach { labelRes ->
                Text(
                    text = stringResource(labelRes),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 16.sp,
                        lineHeight = 20.sp
                    )
                )
            }
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outline)
    }
}

@Composable
private fun CalendarMonth(
    month: ChatCalendarMonth,
    onDayClick: (ChatCalendarDay) -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp),
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)) {
            Text(
                text = month.yearMonth,
                modifier = Modifier.padding(start = 16.dp, top = 14.dp, bottom = 10.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleSmall.copy(
                    fontSize = 18.sp,
                    lineHeight = 20.sp
                )
            )

            // chunked(7) lays the days out in order. For example, 33 entries give four full weeks
            // and a last row of 5, which then gets 2 filler cells. Any offset before the first day
            // comes from placeholder entries in month.days.
            month.days.chunked(7).forEach { week ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    week.forEach { day ->
                        CalendarDay(
                            day = day,
                            onClick = onDayClick,
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 46.dp)
                        )
                    }
                    // Fill the rest of a short week with empty cells
                    repeat(7 - week.size) {
                        // The filler cells use the same weight and minimum height as real cells,
                        // so a short last week keeps its column widths and its row height.
                        Box(modifier = Modifier
                            .weight(1f)
                            .heightIn(min = 46.dp))
                    }
                }
            }
        }
    }
}

@Composable
private fun CalendarDay(
    day: ChatCalendarDay,
    onClick: (ChatCalendarDay) -> Unit,
    modifier: Modifier
) {
    // Both checks must pass: a day with messages but an orderSeq of 0 still cannot be clicked.
    val enabled = day.messageCount > 0L && day.orderSeq > 0L
    // A placeholder keeps the caller's weight and height through the modifier, but it draws
    // nothing and takes no clicks.
    if (day.isPlaceholder) {
        Box(modifier)
        return
    }
    // Selection takes priority over enabled. Selected text uses onPrimary because it sits on the
    // primary-coloured circle drawn below.
    val textColor = when {
        day.isSelected -> MaterialTheme.colorScheme.onPrimary
        enabled -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }
    // A disabled day is still drawn, just without click handling. A click passes the whole day
    // object up to the caller.
    Column(
        modifier = modifier
            .clickable(enabled = enabled) { onClick(day) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(30.dp)
                .clip(CircleShape)
                .background(
                    if (day.isSelected) MaterialTheme.colorScheme.primary else Color.Transparent
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = day.day,
                color = textColor,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 16.sp,
                    lineHeight = 20.sp
                )
            )
        }
        // Days that are not today get an empty string rather than no Text, so the label line is
        // always laid out and every day cell keeps the same height.
        Text(
            text = if (day.isToday) stringResource(R.string.str_today) else "",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 11.sp,
                lineHeight = 14.sp
            )
        )
    }
}

/**
 * The two annotations render a light and a night-mode preview, each showing the screen with a
 * default state and callbacks that do nothing.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ChatWithDatePreview() {
    ChatBackgroundComposeTheme(false) {
        ChatWithDateScreen(
            state = ChatWithDateUiState(),
            onBackClick = {},
            onDayClick = {}
        )
    }
}
