/*
 * Renders two Compose screens for picking a place: a keyword search over map POI results, and a
 * chooser list of location entities with its own search box. Both screens build on shared pieces:
 * a clickable result row with query highlighting, a search field, a centered spinner and a
 * no-results or failure block with retry. Screen state arrives as parameters and every user action
 * leaves through callbacks. The screens themselves keep only the list scroll state and, for
 * search, a focus requester. In each screen, the scroll position feeds a derived load-more flag
 * that triggers the caller's onLoadMore through LaunchedEffect.
 */
package com.chat.map.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.amap.api.services.core.PoiItem
import com.chat.compose.components.pageTopBar
import com.chat.map.R

/**
 * Draws one list row: optional leading content, a title limited to one line, an optional subtitle
 * of up to two lines, and a trailing check icon when selected. The divider is emitted as a sibling
 * after the Row, so callers receive row and divider together.
 */
@Composable
internal fun LocationResultRow(
    title: AnnotatedString,
    subtitle: AnnotatedString?,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 15.dp, vertical = 12.dp),
    subtitleTopPadding: Dp = 3.dp,
    titleColor: Color = MaterialTheme.colorScheme.onSurface,
    leading: (@Composable () -> Unit)? = null
) {
    // Modifier order matters here. The background is drawn under the click ripple, and because
    // padding comes last, the padded area is part of both the background and the click target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        leading?.invoke()
        // Weight 1f takes all width left after the leading content and the check icon, so long
        // text is cut at its line limit instead of pushing the icon off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(title, color = titleColor, maxLines = 1, style = MaterialTheme.typography.bodyLarge)
            // A null or zero-length subtitle skips this Text and its top padding entirely, so
            // title-only rows stay compact.
            if (!subtitle.isNullOrEmpty()) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = subtitleTopPadding),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        if (selected) {
            Icon(
                painter = painterResource(R.mipmap.msg_check),
                contentDescription = null,
                modifier = Modifier.padding(start = 8.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
    HorizontalDivider(color = MaterialTheme.colorScheme.outline)
}

/**
 * Adapts a LocationEntity to LocationResultRow, highlighting the query in both title and address
 * and showing the check mark from the entity's choosed flag.
 */
@Composable
internal fun LocationRow(location: LocationEntity, query: String, onClick: () -> Unit) {
    // A location without coordinates stands for "don't show location"
    val title = if (location.longitude == 0.0) {
        stringResource(R.string.notshow_location)
    } else {
        // A real location with a null title shows as an empty title line rather than failing.
        location.title ?: ""
    }
    LocationResultRow(
        title = title.highlight(query),
        subtitle = location.address?.takeIf { it.isNotBlank() }?.highlight(query),
        selected = location.choosed,
        onClick = onClick,
        titleColor = if (location.longitude == 0.0) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurface
        }
    )
}

/**
 * Adapts a map PoiItem to LocationResultRow. POI rows are never marked selected, and they use a
 * fixed leading icon with roomier padding.
 */
@Composable
internal fun PoiRow(item: PoiItem, query: String, onClick: () -> Unit) {
    LocationResultRow(
        title = (item.title ?: "").highlight(query),
        subtitle = poiAddress(item).highlight(query),
        selected = false,
        onClick = onClick,
        contentPadding = PaddingValues(15.dp),
        subtitleTopPadding = 5.dp,
        leading = LocationComposeScreensLambdas.locationOnMapIcon
    )
}

/**
 * A 40dp single-line text field followed by a submit button. Both the keyboard Search action and
 * the button do nothing while the text is blank.
 */
@Composable
internal fun SearchField(
    text: String,
    onTextChanged: (String) -> Unit,
    onSearch: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null
) {
    Row(
        modifier = modifier.height(40.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BasicTextField(
            value = text,
            onValueChange = onTextChanged,
            modifier = Modifier
                .weight(1f)
                .testTag("location_search_input")
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { if (text.isNotBlank()) onSearch() }),
            singleLine = true,
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The placeholder sits in the same Box behind the inner field. Text made only
                    // of spaces still counts as blank, so the placeholder stays visible behind
                    // those spaces.
                    if (text.isBlank()) {
                        Text(
                            text = stringResource(com.chat.base.R.string.str_search),
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    innerTextField()
                }
            }
        )
        TextButton(
            onClick = onSearch,
            modifier = Modifier.testTag("location_search_submit"),
            enabled = text.isNotBlank()
        ) {
            Text(
                text = stringResource(com.chat.base.R.string.str_search),
                color = MaterialTheme.colorScheme.primary.copy(
                    alpha = if (text.isNotBlank()) 1f else 0.5f
                )
            )
        }
    }
}

/**
 * Search screen: a back button and auto-focused field above a paged list of POI results, with a
 * spinner, a loading footer and an empty or failed overlay chosen from the state flags.
 */
@Composable
internal fun SearchLocationScreen(
    state: SearchLocationUiState,
    onBack: () -> Unit,
    onKeywordChange: (String) -> Unit,
    onSearchSubmit: () -> Unit,
    onItemClick: (PoiItem) -> Unit,
    onLoadMore: () -> Unit
) {
    val listState = rememberLazyListState()
    // Request the next page once the list is scrolled to within two items of its end
    val shouldLoadMore by remember(state.items, state.hasMoreFlag, state.loadingMoreFlag) {
        derivedStateOf {
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            state.items.isNotEmpty() && state.hasMoreFlag && !state.loadingMoreFlag && lastVisible >= state.items.lastIndex - 2
        }
    }
    // Keyed on the boolean, so onLoadMore runs once each time the flag turns true. It does not
    // repeat while the flag stays true; the next request waits until loading-more flips it off and
    // on again.
    LaunchedEffect(shouldLoadMore) { if (shouldLoadMore) onLoadMore() }

    val focusRequester = remember { FocusRequester() }
    // The Unit key means focus is requested once, when the screen first enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom))
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.statusBars)
                .height(48.dp)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack, modifier = Modifier.size(48.dp)) { LocationComposeScreensLambdas.backIcon() }
            SearchField(
                text = state.keywordValue,
                onTextChanged = onKeywordChange,
                onSearch = onSearchSubmit,
                modifier = Modifier.weight(1f),
                focusRequester = focusRequester
            )
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outline)
        Box(Modifier.fillMaxSize()) {
            LazyColumn(Modifier.fillMaxSize(), state = listState) {
                val items = state.items
                items(
                    items.size,
                    key = { index ->
                        items[index].let { it.poiId ?: "${it.title}_${it.latLonPoint}" }
                    }
                ) { index ->
                    val item = items[index]
                    PoiRow(item, state.keywordValue) { onItemClick(item) }
                }
                // The footer spinner appears only while a further page loads. The first load uses
                // the centered spinner instead.
                if (state.loadingMoreFlag) {
                    item(key = "search_loading_more", content = LocationComposeScreensLambdas.resultLoadingMoreItem)
                }
            }
            // The centered spinner shows only while the list is still empty, so paging does not
            // cover existing rows.
            LocationInitialLoading(
                visible = state.loadingFlag && state.items.isEmpty(),
                modifier = Modifier.align(Alignment.Center)
            )
            // No results shows only after a finished, non-failed request that left the list empty.
            // A failure is shown only when there are no rows, so a failed later page keeps the
            // rows already loaded. Retry resubmits the current keyword.
            LocationListStatus(
                visible = state.requestAttemptedFlag && !state.loadingFlag && !state.failedFlag &&
                    state.items.isEmpty(),
                failed = state.failedFlag && state.items.isEmpty(),
                onRetry = onSearchSubmit,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ChooseLocationPreview() {
    // Preview of the chooser content inside the module theme in its non-dark variant.
    MapComposeTheme(false) { LocationComposeScreensLambdas.chooseLocationPreview() }
}

/**
 * Chooser screen: a titled top bar, a rounded search box and a paged list of LocationEntity rows.
 * It uses the same load-more rule as SearchLocationScreen, but different visibility rules for its
 * overlays.
 */
@Composable
internal fun ChooseLocationScreen(
    state: ChooseLocationUiState,
    onBack: () -> Unit,
    onKeywordChange: (String) -> Unit,
    onSearch: () -> Unit,
    onSelect: (LocationEntity) -> Unit,
    onLoadMore: () -> Unit
) {
    val listState = rememberLazyListState()
    // Request the next page once the list is scrolled to within two items of its end
    val shouldLoadMore by remember(state.items, state.isHasMore, state.isLoadingMore) {
        derivedStateOf {
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            state.items.isNotEmpty() && state.isHasMore && !state.isLoadingMore && lastVisible >= state.items.lastIndex - 2
        }
    }
    LaunchedEffect(shouldLoadMore) { if (shouldLoadMore) onLoadMore() }
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom))
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            pageTopBar(
                stringResource(R.string.choose_location),
                stringResource(R.string.location_search_back),
                onBack,
                backgroundColor = MaterialTheme.colorScheme.background)
        }
        // The first padding acts as an outer margin around the rounded surface. The second padding
        // is applied inside the background and insets the icon and field.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 20.dp)
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(5.dp))
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(com.chat.base.R.mipmap.ic_ab_search),
                null,
                Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            SearchField(
                text = state.keyword,
                onTextChanged = onKeywordChange,
                onSearch = onSearch,
                modifier = Modifier.weight(1f).padding(start = 8.dp),
            )
        }
        Box(Modifier.fillMaxSize()) {
            LazyColumn(Modifier.fillMaxSize(), state = listState) {
                val items = state.items
                items(
                    items.size,
                    key = { index -> items[index].let { "${it.latitude}_${it.longitude}_${it.title}" } }
                ) { index ->
                    val item = items[index]
                    LocationRow(item, state.keyword) { onSelect(item) }
                }
                if (state.isLoadingMore) {
                    item(key = "choose_loading_more", content = LocationComposeScreensLambdas.loadingMoreItem)
                }
            }
            // The spinner still shows while up to two rows are already listed, so a loading state
            // with only those few rows keeps its indicator.
            LocationInitialLoading(
                visible = state.isLoading && state.items.size <= 2,
                modifier = Modifier.align(Alignment.Center)
            )
            // Emptiness here is judged by searchResultCount rather than the item list, so rows
            // already listed do not suppress no results. The failure message shows whenever the
            // last request failed, even over existing rows.
            LocationListStatus(
                visible = state.requestAttempted && !state.isLoading && !state.isRequestFailed &&
                    state.searchResultCount == 0,
                failed = state.isRequestFailed,
                onRetry = onSearch,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

/**
 * Draws a fixed 30dp progress spinner when visible and nothing otherwise. The caller's modifier
 * positions it.
 */
@Composable
internal fun LocationInitialLoading(visible: Boolean, modifier: Modifier = Modifier) {
    if (visible) {
        CircularProgressIndicator(modifier = modifier.size(30.dp))
    }
}

/**
 * Shows either the failure text with a retry button or the no-results text. Failed takes
 * precedence, so it shows the failure message even when visible is false.
 */
@Composable
internal fun LocationListStatus(
    visible: Boolean,
    failed: Boolean,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Nothing is composed when neither flag is set, leaving the list unobstructed.
    if (!visible && !failed) return
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(if (failed) R.string.location_search_failed else R.string.location_no_results),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        if (failed) {
            TextButton(
                onClick = onRetry,
                modifier = Modifier.testTag("location_search_retry")
            ) {
                // The button content receives the TextButton's RowScope explicitly because it is a
                // stored lambda with a receiver.
                LocationComposeScreensLambdas.retryButtonContent(this)
            }
        }
    }
}

/** Colors the first case-insensitive occurrence of [query] in the text. */
fun String?.highlight(query: String): AnnotatedString {
    // A null receiver is treated as empty text, so rows with a missing title or address still
    // produce an AnnotatedString.
    val text = this ?: ""
    // An empty query matches at index 0, which is why the blank check below is needed. For
    // example, "Central Park".highlight("park") finds index 8 and colors "Park".
    val index = text.indexOf(query, ignoreCase = true)
    // Blank queries are excluded so that a query of spaces does not color whitespace inside the
    // text.
    if (query.isNotBlank() && index >= 0) {
        return buildAnnotatedString {
            append(text.substring(0, index))
            withStyle(SpanStyle(color = Color(0xFF19AD19))) {
                // The case-insensitive search compares character by character, so the match spans
                // exactly query.length characters and these substring bounds stay within the text.
                append(text.substring(index, index + query.length))
            }
            append(text.substring(index + query.length))
        }
    }
    // With no match or a blank query, the text is returned unstyled.
    return AnnotatedString(text)
}

/** Province, city, district and snippet of a POI joined into one line. */
fun poiAddress(item: PoiItem): String = buildString {
    // Null parts count as empty, and the parts are joined with no separator. For example, parts
    // "A", null, "C" and "D" give "ACD".
    append(item.provinceName ?: "")
    append(item.cityName ?: "")
    append(item.adName ?: "")
    append(item.snippet ?: "")
}
