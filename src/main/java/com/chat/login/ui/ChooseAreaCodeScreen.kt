/*
 * Renders a country area-code picker: a top bar padded for the status bar, a search field, and one
 * content state chosen from ChooseAreaCodeUiState in the order loading, error, empty, then list.
 * The list groups the visible items into sticky-headed sections by indexLetter. An A to Z rail on
 * the right maps a touch's Y position to a letter, findSectionIndex turns that letter into a flat
 * LazyColumn index, and the list scrolls there while a bubble shows the active letter.
 * filterCountryCodes matches a query against each item's name, pinyin and code fields. Test tag
 * constants identify the search field, the list, the loading and empty states, and each row.
 */
package com.chat.login.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.chat.compose.components.pageTopBar
import com.chat.login.R

import kotlinx.coroutines.launch

/**
 * A row's tag is this prefix followed by the item id, so a test can find the row for one country.
 */
internal const val AREA_CODE_ITEM_TAG_PREFIX = "area_code_item_"
internal const val AREA_CODE_EMPTY_TAG = "area_code_empty"
internal const val AREA_CODE_LOADING_TAG = "area_code_loading"
internal const val AREA_CODE_LIST_TAG = "area_code_list"
internal const val AREA_CODE_SEARCH_TAG = "area_code_search"

/**
 * The screen keeps no state of its own: everything it shows comes from state, and every user
 * action is passed out through a callback.
 */
@Composable
internal fun ChooseAreaCodeScreen(
    state: ChooseAreaCodeUiState,
    onBackClick: () -> Unit,
    onQueryChange: (String) -> Unit,
    onItemClick: (CountryCodeUiItem) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer column pads only for the horizontal and bottom safe-drawing insets. The inner
    // header column takes the status-bar inset, so the top padding is drawn over the header's
    // background.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom,
                ),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .windowInsetsPadding(WindowInsets.statusBars),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            pageTopBar(
                title = stringResource(R.string.choose_country),
                backLabel = stringResource(R.string.choose_area_code_back),
                onBack = onBackClick,
                backgroundColor = MaterialTheme.colorScheme.background,
            )
        }

        // The field shows state.query, and typing only emits onQueryChange, so the visible text
        // changes only after the caller supplies a new state.
        AreaCodeSearchField(
            value = state.query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
        )

        // The branch order sets priority. Loading hides both errors and items, and a non-blank
        // error hides the list even when items exist. The empty message appears only when nothing
        // is loading, there is no error, and visibleItems is empty.
        when {
            state.isLoading -> LoadingContent()
            state.errorMessage.isNotBlank() -> ErrorContent(state.errorMessage, onRetry)
            state.visibleItems.isEmpty() -> EmptyContent()
            else -> CountryCodeList(
                items = state.visibleItems,
                onItemClick = onItemClick,
            )
        }
    }
}

@Composable
private fun AreaCodeSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Pressing the keyboard's search action only clears focus. The query has already been sent
    // through onValueChange on each edit.
    val focusManager = LocalFocusManager.current
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.testTag(AREA_CODE_SEARCH_TAG),
        placeholder = {
            Text(
                text = stringResource(R.string.choose_area_code_search_hint),
                color = colorResource(id = R.color.reset_login_text_secondary),
                style = MaterialTheme.typography.bodyMedium,
            )
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = stringResource(R.string.choose_area_code_search_icon_cd),
                tint = MaterialTheme.colorScheme.primary,
            )
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = colorResource(id = R.color.reset_login_card_background),
            unfocusedContainerColor = colorResource(id = R.color.reset_login_card_background),
            focusedBorderColor = MaterialTheme.colorScheme.primary,
            unfocusedBorderColor = colorResource(id = R.color.reset_login_outline),
            cursorColor = MaterialTheme.colorScheme.primary,
        ),
    )
}

@Composable
private fun LoadingContent() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag(AREA_CODE_LOADING_TAG),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

@Composable
private fun ErrorContent(
    errorMessage: String,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = errorMessage,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Retry only calls the callback, and nothing here resets the error, so the caller decides
        // what is reloaded.
        TextButton(onClick = onRetry, modifier = Modifier.padding(top = 4.dp)) {
            Text(text = stringResource(R.string.choose_area_code_retry))
        }
    }
}

@Composable
private fun EmptyContent() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag(AREA_CODE_EMPTY_TAG),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.choose_area_code_empty),
            color = colorResource(id = R.color.reset_login_text_secondary),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
private fun CountryCodeList(
    items: List<CountryCodeUiItem>,
    onItemClick: (CountryCodeUiItem) -> Unit,
) {
    // groupBy keeps letters in first-seen order and items in their incoming order, so sections
    // follow the order of items and are not sorted here. The grouping is recomputed only when
    // items changes.
    val sections = remember(items) {
        items.groupBy { it.indexLetter }.toList()
    }
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // null means the rail is not being touched. A non-null value both highlights that letter on
    // the rail and shows the bubble overlay.
    var activeLetter by remember { mutableStateOf<String?>(null) }

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag(AREA_CODE_LIST_TAG),
            state = listState,
            contentPadding = PaddingValues(bottom = 20.dp),
        ) {
            addCountryCodeSections(
                sections = sections,
                onItemClick = onItemClick,
                scope = this,
            )
        }

        // The start of a touch (touching true) is ignored. Only the end of a touch clears
        // activeLetter, which hides the bubble and the highlight.
        AlphabetRail(
            selectedLetter = activeLetter,
            onTouchingChange = { touching ->
                if (!touching) {
                    activeLetter = null
                }
            },
            onLetterSelected = { letter ->
                activeLetter = letter
                val sectionIndex = findSectionIndex(sections, letter)
                if (sectionIndex >= 0) {
                    // scrollToItem suspends, so it runs in the composition's coroutine scope. Each
                    // letter reported during a drag launches a new scroll.
                    coroutineScope.launch {
                        listState.scrollToItem(sectionIndex)
                    }
                }
            },
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(32.dp)
                .fillMaxHeight(),
        )

        // The 42dp end padding places the bubble just left of the 32dp-wide rail, vertically
        // centred.
        activeLetter?.let { letter ->
            Surface(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 42.dp)
                    .size(48.dp),
                shape = RoundedCornerShape(14.dp),
                color = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
            ) {
                StickyHeaderLetter(letter = letter)
            }
        }
    }
}

private fun addCountryCodeSections(
    sections: List<Pair<String, List<CountryCodeUiItem>>>,
    onItemClick: (CountryCodeUiItem) -> Unit,
    scope: LazyListScope,
) {
    // Each section emits one sticky header followed by group.size rows. findSectionIndex counts
    // positions on this layout. Header keys are unique because groupBy yields distinct letters,
    // while row keys are item ids, so ids must be unique across the whole list for the LazyColumn
    // keys to be valid.
    sections.forEach { (letter, group) ->
        scope.stickyHeader(key = "section_$letter") {
            SectionHeader(letter)
        }
        // index is the position inside this group, not in the whole list, which is why it indexes
        // group directly.
        scope.items(group.size, key = { group[it].id }) { index ->
            CountryCodeRow(
                item = group[index],
                onClick = { onItemClick(group[index]) },
            )
        }
    }
}

@Composable
private fun SectionHeader(letter: String) {
    // The 40dp end padding keeps the header text clear of the alphabet rail that overlaps the
    // list's right edge, as the rows do.
    Text(
        text = letter,
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.reset_login_surface))
            .padding(start = 16.dp, end = 40.dp, top = 7.dp, bottom = 7.dp),
        color = MaterialTheme.colorScheme.onBackground,
        style = MaterialTheme.typography.bodyLarge,
    )
}

@Composable
private fun StickyHeaderLetter(letter: String) {
    Box(contentAlignment = Alignment.Center) {
        Text(
            text = letter,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
internal fun CountryCodeRow(
    item: CountryCodeUiItem,
    onClick: () -> Unit,
) {
    // Passing onClick to Surface makes the whole row, including its divider, one clickable target.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .testTag(AREA_CODE_ITEM_TAG_PREFIX + item.id),
        color = colorResource(id = R.color.reset_login_card_background),
    ) {
        CountryCodeRowBody(item)
    }
}

@Composable
private fun CountryCodeRowBody(item: CountryCodeUiItem) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(start = 16.dp, end = 40.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = item.icon,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.width(8.dp))
            // Shows the name followed by the code in full-width parentheses. For example, name 中国
            // with codeWithoutPrefix "86" renders "中国（+86）", cut off with an ellipsis on a single
            // line.
            Text(
                text = item.name + "（+" + item.codeWithoutPrefix + "）",
                color = colorResource(id = R.color.reset_login_text_primary),
                style = MaterialTheme.typography.bodyLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The divider is inset 16dp on both sides, unlike the row content, which reserves 40dp on
        // the right.
        HorizontalDivider(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            color = colorResource(id = R.color.reset_login_outline),
        )
    }
}

@Composable
private fun AlphabetRail(
    selectedLetter: String?,
    onTouchingChange: (Boolean) -> Unit,
    onLetterSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .pointerInput(onLetterSelected, onTouchingChange) {
                // awaitEachGesture runs alphabetGesture once per gesture and waits for all
                // pointers to lift before starting the next one.
                awaitEachGesture {
                    alphabetGesture(
                        onTouchingChange = onTouchingChange,
                        onLetterSelected = onLetterSelected,
                    )
                }
            },
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // All 26 letters are always drawn, whether or not a section exists for them.
        AREA_CODE_LETTERS.forEach { letter ->
            val selected = selectedLetter == letter
            Text(
                text = letter,
                modifier = Modifier.semantics {
                    // The content description is just the letter, so a screen reader announces
                    // each rail entry by its letter.
                    contentDescription = letter
                    // Returning true reports the accessibility click as handled. It selects the
                    // letter and then ends the touch, as a plain tap does.
                    onClick {
                        onLetterSelected(letter)
                        onTouchingChange(false)
                        true
                    }
                },
                color = if (selected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    colorResource(id = R.color.reset_login_text_secondary)
                },
                style = MaterialTheme.typography.labelSmall,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            )
        }
    }
}

/**
 * The size of this list sets the slot height in letterForY. findSectionIndex compares these
 * strings with section letters by plain equality.
 */
private val AREA_CODE_LETTERS = ('A'..'Z').map { it.toString() }

private suspend fun AwaitPointerEventScope.alphabetGesture(
    onTouchingChange: (Boolean) -> Unit,
    onLetterSelected: (String) -> Unit,
) {
    // The first event of each gesture is taken as the touch-down without checking its type.
    val down = awaitPointerEvent()
    // size is the rail's measured size in pixels. A rail that is not laid out yet (height 0) ends
    // the gesture before any callback runs.
    val railHeight = size.height
    if (railHeight <= 0) return
    // An event with no changes also ends the gesture without reporting a touch.
    val downPosition = down.changes.firstOrNull()?.position ?: return

    onTouchingChange(true)
    onLetterSelected(letterForY(downPosition, railHeight))
    // The changes are marked consumed so that other pointer handlers that check consumption skip
    // them.
    down.changes.forEach { it.consume() }

    // The loop follows only the first change of each event. Each event reports a letter again,
    // even if it is unchanged, so the list gets a new scroll per event during a drag.
    while (true) {
        val event = awaitPointerEvent()
        val pointer = event.changes.firstOrNull() ?: break
        onLetterSelected(letterForY(pointer.position, railHeight))
        event.changes.forEach { it.consume() }
        // The release position is still reported as a letter before the loop ends.
        if (pointer.changedToUp()) {
            break
        }
    }

    // This runs after a lift or after an event with no changes, and it clears the active letter
    // through onTouchingChange.
    onTouchingChange(false)
}

// The rail is split into equal slots, one per letter; positions outside it clamp to the first or last letter.
internal fun letterForY(position: Offset, height: Int): String {
    // Example: with a height of 520 px, each slot is 20 px. y 65 gives index 3, "D". y -10 gives
    // -0.5, which truncates to 0, "A". y 600 gives 30, clamped to 25, "Z".
    val letterHeight = height.toFloat() / AREA_CODE_LETTERS.size
    val index = (position.y / letterHeight)
        .toInt()
        .coerceIn(0, AREA_CODE_LETTERS.lastIndex)
    return AREA_CODE_LETTERS[index]
}

// Each section takes one header row followed by its items.
private fun findSectionIndex(
    sections: List<Pair<String, List<CountryCodeUiItem>>>,
    letter: String,
): Int {
    // Example: sections A with 2 items, B with 3 and C with 1. A is at 0, B at 3 (one header plus
    // two rows), and C at 7.
    var itemIndex = 0
    sections.forEach { (sectionLetter, group) ->
        if (sectionLetter == letter) return itemIndex
        itemIndex += 1 + group.size
    }
    // -1 tells the caller that no section has this letter, and the caller then skips the scroll.
    return -1
}

internal fun filterCountryCodes(
    items: List<CountryCodeUiItem>,
    query: String,
): List<CountryCodeUiItem> {
    // The query is trimmed, then one leading "+" is removed, then it is lowercased, so "  +86 "
    // becomes "86". A blank query or a lone "+" returns the input list itself, unfiltered.
    val keyword = query.trim().removePrefix("+").lowercase()
    if (keyword.isEmpty()) return items
    // These are substring matches on lowercased name, pinyin and code. For example, "zhong"
    // matches pinyin "ZHONGGUO" and "1" matches any code containing 1. codeWithoutPrefix is
    // compared as stored, without lowercasing.
    return items.filter { item ->
        item.name.lowercase().contains(keyword) ||
            item.pinyin.lowercase().contains(keyword) ||
            item.code.lowercase().contains(keyword) ||
            item.codeWithoutPrefix.contains(keyword)
    }
}

@Preview(showBackground = true, widthDp = 360, heightDp = 720)
@Composable
private fun ChooseAreaCodeScreenPreview() {
    // Only visibleItems is set. The other fields take the ChooseAreaCodeUiState defaults, which
    // decide which content branch the preview draws.
    WKLoginComposeTheme(false) {
        ChooseAreaCodeScreen(
            state = ChooseAreaCodeUiState(
                visibleItems = listOf(
                    CountryCodeUiItem(
                        id = "ZH",
                        name = "中国",
                        code = "0086",
                        icon = "",
                        pinyin = "ZHONGGUO",
                    ),
                    CountryCodeUiItem(
                        id = "EN",
                        name = "美国",
                        code = "001",
                        icon = "",
                        pinyin = "MEIGUO",
                    ),
                ),
            ),
            onBackClick = {},
            onQueryChange = {},
            onItemClick = {},
            onRetry = {},
        )
    }
}
