/*
 * Draws a record search screen from a RecordUiState: a search bar on top and, below it, one of a
 * search menu, a status message or a paged result list. RecordScreen keeps no data of its own;
 * every edit, click or paging request goes back out through callbacks, and the screen only shows
 * the next state it is given. The result list asks for another page through onLoadMore when
 * scrolling nears its end. Each row highlights matches of the query with
 * buildHighlightedRecordContent, which matches without regard to case. The public tag constants
 * let UI tests find the input, menu cells, rows, avatars and status views.
 */
package com.chat.advanced.ui.search

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.advanced.R
import com.chat.advanced.ui.ChatBackgroundComposeTheme
import com.chat.base.R as BaseR
import com.chat.base.ui.components.AvatarView
import com.chat.compose.components.getAvatarSize
import com.chat.compose.components.getMinHeight
import com.chat.compose.components.searchResultRow
import kotlinx.coroutines.flow.first

/**
 * How many items may remain past the last visible one before the next page is requested; with 20
 * results (lastIndex 19), paging fires once item 16 is the last visible, since 19 - 16 = 3.
 */
private const val LOAD_MORE_THRESHOLD = 3
/**
 * Menu cells per row; the same value turns a row and column back into the flat label index passed
 * to onMenuClick.
 */
private const val MENU_COLUMN_COUNT = 3

/**
 * Test tags; the prefix constants are joined with a menu index or a result id to make each tag
 * unique per element.
 */
const val RECORD_LOADING_MORE_TAG = "record_loading_more"
const val RECORD_MENU_TAG_PREFIX = "record_menu_"
const val RECORD_RESULTS_TAG = "record_results"
const val RECORD_RESULT_AVATAR_TAG_PREFIX = "record_result_avatar_"
const val RECORD_RESULT_TAG_PREFIX = "record_result_"
const val RECORD_SEARCH_BACK_TAG = "record_search_back"
const val RECORD_SEARCH_CLEAR_TAG = "record_search_clear"
const val RECORD_SEARCH_INPUT_TAG = "record_search_input"
const val RECORD_STATUS_TAG = "record_status"
const val RECORD_TYPE_LABEL_TAG_PREFIX = "record_type_label_"

/**
 * Plain Float dp values, read once when the file's top-level properties are first initialised.
 */
val RECORD_RESULT_MIN_HEIGHT: Float = getMinHeight().value
val RECORD_RESULT_AVATAR_SIZE: Float = getAvatarSize().value

@Composable
fun RecordScreen(
    state: RecordUiState,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
    onBack: () -> Unit,
    onMenuClick: (Int) -> Unit,
    onResultClick: (RecordSearchResultUiItem) -> Unit,
    onLoadMore: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Only horizontal and bottom insets are applied here; the search bar adds status bar padding
    // after its own background, so the bar's colour also fills the status bar area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)),
    ) {
        RecordSearchBar(
            query = state.query,
            searchHint = state.searchHint,
            onQueryChange = onQueryChange,
            onClear = onClear,
            onBack = onBack,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .windowInsetsPadding(WindowInsets.statusBars),
        )
        // The branch order decides precedence: the menu wins only for a blank query, an active
        // search hides any old error, and an error is shown even when results are non-empty.
        when {
            // With showSearchMenu set but a non-blank query, this branch is skipped and the search
            // states below apply.
            state.showSearchMenu && state.query.isBlank() -> RecordSearchMenu(
                labels = state.menuLabels,
                onMenuClick = onMenuClick,
                modifier = Modifier.fillMaxSize(),
            )
            state.isSearching -> RecordStatusContent(
                message = stringResource(R.string.record_searching),
                isLoading = true,
            )
            state.errorMessage != null -> RecordStatusContent(message = state.errorMessage)
            // Reached for an empty list with no error and no search running, including a blank
            // query when the menu is turned off.
            state.results.isEmpty() -> RecordStatusContent(message = stringResource(R.string.record_search_empty))
            else -> RecordSearchResults(
                query = state.query,
                results = state.results,
                isLoadingMore = state.isLoadingMore,
                canLoadMore = state.canLoadMore,
                onResultClick = onResultClick,
                onLoadMore = onLoadMore,
                modifier = Modifier,
            )
        }
    }
}

@Composable
private fun RecordSearchBar(
    query: String,
    searchHint: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same requester stays attached to the text field across recompositions.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val subTextColor = colorResource(BaseR.color.color999)
    // Keyed on searchHint, so focus and the soft keyboard are requested on first composition and
    // again each time the hint changes.
    LaunchedEffect(searchHint) {
        focusRequester.requestFocus()
        keyboardController?.show()
    }
    // No start padding because the back IconButton already gives a 48dp touch target at the edge.
    Row(
        modifier = modifier.padding(start = 0.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier
                .size(48.dp)
                .testTag(RECORD_SEARCH_BACK_TAG),
        ) {
            RecordSearchBackIcon()
        }
        Surface(
            modifier = Modifier
                .weight(1f)
                .height(44.dp),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surface,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(BaseR.mipmap.ic_ab_search),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = subTextColor,
                )
                // The field is controlled: it shows query and sends edits to onQueryChange, so
                // typed text only appears once the caller passes the new query back in.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .weight(1f)
                        .focusRequester(focusRequester)
                        .testTag(RECORD_SEARCH_INPUT_TAG),
                    textStyle = MaterialTheme.typography.bodyMedium
                        .copy(color = MaterialTheme.colorScheme.onSurface),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    }),
                    singleLine = true,
                    cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The hint shows only for an empty query, so a query of spaces hides
                            // it; a blank searchHint falls back to the generic search string.
                            if (query.isEmpty()) Text(
                                text = searchHint.ifBlank { stringResource(BaseR.string.str_search) },
                                color = subTextColor,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            innerTextField()
                        }
                    },
                )
                // The clear button exists only while there is text, and it just calls onClear;
                // emptying the query is left to the caller.
                if (query.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .testTag(RECORD_SEARCH_CLEAR_TAG)
                            .clickable(role = Role.Button, onClick = onClear),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            painter = painterResource(BaseR.mipmap.ic_close_white),
                            contentDescription = stringResource(R.string.record_search_clear),
                            modifier = Modifier.size(18.dp),
                            tint = subTextColor,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun RecordSearchMenu(
    labels: List<String>,
    onMenuClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val subTextColor = colorResource(BaseR.color.color999)
    Column(
        modifier = modifier.padding(start = 20.dp, top = 36.dp, end = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.search_specified_content),
            color = subTextColor,
            style = MaterialTheme.typography.bodySmall,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Labels are split into rows of MENU_COLUMN_COUNT; with 7 labels the rows hold 3, 3
            // and 1, and the single label in row 2, column 0 gets index 2 * 3 + 0 = 6.
            labels.chunked(MENU_COLUMN_COUNT).forEachIndexed { rowIndex, rowLabels ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    rowLabels.forEachIndexed { columnIndex, label ->
                        val index = rowIndex * MENU_COLUMN_COUNT + columnIndex
                        Surface(
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minHeight = 48.dp)
                                .testTag(RECORD_MENU_TAG_PREFIX + index)
                                .clickable(role = Role.Button) { onMenuClick(index) },
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.surface,
                        ) {
                            Box(
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = label,
                                    color = MaterialTheme.colorScheme.primary,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                    }
                    // Pad the last row so every cell keeps the same width.
                    repeat(MENU_COLUMN_COUNT - rowLabels.size) { Spacer(modifier = Modifier.weight(1f)) }
                }
            }
        }
    }
}

@Composable
private fun RecordSearchResults(
    query: String,
    results: List<RecordSearchResultUiItem>,
    isLoadingMore: Boolean,
    canLoadMore: Boolean,
    onResultClick: (RecordSearchResultUiItem) -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Scroll position survives recomposition but is lost when this list leaves composition, for
    // example while a status message replaces it.
    val listState = rememberLazyListState()
    // Requests the next page once the last visible item comes within LOAD_MORE_THRESHOLD of the end.
    LaunchedEffect(listState, results.size, canLoadMore, isLoadingMore) {
        // Any change in result count, canLoadMore or isLoadingMore cancels and restarts the
        // effect, so each run calls onLoadMore at most once and the guard stops paging when it
        // cannot or should not happen.
        if (results.isEmpty() || !canLoadMore || isLoadingMore) return@LaunchedEffect
        // Before any layout there are no visible items and the index is -1, making remaining equal
        // to results.size; a list of 3 results therefore gives 2 - (-1) = 3 and asks for more at
        // once.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .first { lastVisibleIndex ->
                val remaining = results.lastIndex - lastVisibleIndex
                remaining <= LOAD_MORE_THRESHOLD
            }
        // first has returned only after the threshold was met, so one page request is made per
        // run; a list short enough to be fully visible triggers it straight away.
        onLoadMore()
    }
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .testTag(RECORD_RESULTS_TAG),
        state = listState,
    ) {
        // Keying rows by id keeps each row's state and the scroll position steady when pages are
        // appended; LazyColumn rejects duplicate keys, so ids must be unique within results.
        items(
            items = results,
            key = RecordSearchResultUiItem::id,
            contentType = { "record_result" },
        ) { item ->
            RecordSearchResultRow(
                item = item,
                query = query,
                onClick = { onResultClick(item) },
            )
        }
        // The loading footer comes after the last result, so its index lies past results.lastIndex
        // and can make remaining negative, which still counts as within the threshold.
        if (isLoadingMore) {
            item(key = RECORD_LOADING_MORE_TAG, contentType = "loading_more") {
                RecordLoadingMoreItem()
            }
        }
    }
}

@Composable
private fun RecordStatusContent(
    message: String,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
) {
    // Fills the remaining space and centres the message, with an optional spinner above it while a
    // search runs.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp)
            .testTag(RECORD_STATUS_TAG),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                strokeWidth = 2.dp,
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
        Text(
            text = message,
            color = colorResource(BaseR.color.color999),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
internal fun RecordSearchResultRow(
    item: RecordSearchResultUiItem,
    query: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Name falls back from authorName to senderName to a generic unknown-sender string; with
    // authorName "" and senderName "Ann" the row shows "Ann".
    val senderName = item.authorName.ifBlank { item.senderName }
        .ifBlank { stringResource(R.string.record_search_unknown_sender) }
    // A blank type label falls back to the note string for notes and to the generic message type
    // string otherwise.
    val typeLabel = item.typeLabel.ifBlank {
        stringResource(if (item.isNote) BaseR.string.note else R.string.record_search_message_type)
    }
    // Arguments are positional, so their order has to match searchResultRow's parameter list; the
    // last two modifiers carry the row and type-label test tags.
    searchResultRow(
        senderName,
        item.time,
        typeLabel,
        onClick,
        { avatarModifier ->
            RecordResultAvatar(
                item = item,
                modifier = avatarModifier.testTag(RECORD_RESULT_AVATAR_TAG_PREFIX + item.id),
            )
        },
        {
            // Note rows first show senderName, highlighted and capped at 112dp, then a separator
            // only when there is content to follow it.
            if (item.isNote) {
                Text(
                    text = highlightedRecordContent(item.senderName, query),
                    modifier = Modifier.widthIn(max = 112.dp),
                    color = colorResource(BaseR.color.color999),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
                if (item.content.isNotBlank()) {
                    Text(
                        text = " \u00b7 ",
                        color = colorResource(BaseR.color.color999),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // Content takes the remaining width through weight and is cut to one line with an
            // ellipsis.
            Text(
                text = highlightedRecordContent(item.content, query),
                modifier = Modifier.weight(1f),
                color = colorResource(BaseR.color.color999),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
            )
        },
        modifier,
        Modifier.testTag(RECORD_RESULT_TAG_PREFIX + item.id),
        Modifier.testTag(RECORD_TYPE_LABEL_TAG_PREFIX + item.id),
    )
}

@Composable
private fun RecordResultAvatar(
    item: RecordSearchResultUiItem,
    modifier: Modifier = Modifier,
) {
    // Previews and items with a blank senderId get the letter placeholder instead of the platform
    // AvatarView.
    if (!LocalInspectionMode.current && item.senderId.isNotBlank()) {
        // All three values go into the key, so a change to any of them, including the cache key,
        // causes a new render.
        val avatarKey = remember(item.senderId, item.senderType, item.avatarCacheKey) {
            "${item.senderId}:${item.senderType}:${item.avatarCacheKey}"
        }
        AndroidView(
            factory = { context ->
                AvatarView(context).apply {
                    // The avatar is hidden from accessibility services; the row's text carries the
                    // sender information.
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    // Size is set only once, when the view is created, not on each update.
                    setSize(RECORD_RESULT_AVATAR_SIZE)
                }
            },
            modifier = modifier,
            update = { view ->
                // The tag holds the last rendered key so the avatar is only reloaded when it changes.
                if (view.tag != avatarKey) {
                    view.tag = avatarKey
                    view.renderAvatar(item.senderId, item.senderType, item.avatarCacheKey)
                }
            },
        )
    } else {
        // Placeholder shows the first character of senderName, or nothing when the name is empty.
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(10.dp),
            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = item.senderName.firstOrNull()?.toString() ?: "",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}

/**
 * Binds the highlight to the theme's primary colour so callers need not pass it.
 */
@Composable
private fun highlightedRecordContent(content: String, query: String): AnnotatedString =
    buildHighlightedRecordContent(content, query, MaterialTheme.colorScheme.primary)

/**
 * Matches are found without regard to case, left to right and without overlap, and the text keeps
 * its own casing; for "Hello hello" with query "LL" it appends "He", styled "ll", "o he", styled
 * "ll", then "o".
 */
fun buildHighlightedRecordContent(content: String, query: String, highlightColor: Color): AnnotatedString =
    buildAnnotatedString {
        // A blank query returns the text unstyled; this also keeps an empty query from looping
        // forever, since indexOf("") would return start every time and start would never advance.
        if (query.isBlank()) {
            append(content)
            return@buildAnnotatedString
        }
        var start = 0
        // The loop ends when start reaches the end, so a match that ends exactly at the last
        // character leaves nothing more to append.
        while (start < content.length) {
            val index = content.indexOf(query, start, ignoreCase = true)
            if (index < 0) {
                append(content.substring(start))
                break
            }
            append(content.substring(start, index))
            withStyle(SpanStyle(color = highlightColor)) {
                append(content.substring(index, index + query.length))
            }
            // Continuing after the whole match means overlapping matches are never styled twice;
            // for "aaa" with query "aa" only the first two characters are highlighted.
            start = index + query.length
        }
    }

@Preview(widthDp = 360, heightDp = 720, showBackground = true)
@Composable
private fun RecordMenuPreview() {
    // With an empty label list this preview shows only the heading text and no menu cells.
    ChatBackgroundComposeTheme(false) {
        RecordSearchMenu(
            labels = emptyList(),
            onMenuClick = {},
        )
    }
}

@Preview(widthDp = 360, heightDp = 720, showBackground = true)
@Composable
private fun RecordResultsPreview() {
    ChatBackgroundComposeTheme(false) {
        // Results are empty, so the paging effect returns early and the list shows only the
        // loading footer.
        RecordSearchResults(
            query = "",
            results = emptyList(),
            isLoadingMore = true,
            canLoadMore = false,
            onResultClick = {},
            onLoadMore = {},
        )
    }
}
