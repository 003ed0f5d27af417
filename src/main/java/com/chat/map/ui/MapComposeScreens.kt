/*
 * Builds two Compose screens for the map feature: a location viewer with a send action and a
 * tappable navigation bar, and a location picker that stacks a search bar, a map and a paged list
 * of POI rows. Both take the map as a composable slot drawn inside a Box, so the caller owns the
 * map view and its lifecycle. In the picker, one LazyListState feeds two derived flags: one
 * shrinks the map from half to a quarter of the screen height once the list is scrolled, and the
 * other fires onLoadMore when the user nears the end. All displayed data comes from
 * MapLocationUiState, and user actions go back out through the callbacks.
 */
package com.chat.map.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.topBarIconAction
import com.chat.compose.components.topBarTextAction
import com.chat.map.R
import com.chat.map.ui.MapLocationPolicyKt.getPoiKey
import com.chat.map.ui.MapLocationPolicyKt.hasAnyPositive
import kotlin.comparisons.minOf

/**
 * Lays out a header with a send icon, the map filling all leftover height, and a bottom row that
 * calls onNavigate when tapped anywhere. The first line shows title, or subtitle when title is
 * blank, so a blank title with subtitle "X" shows "X" on both lines.
 */
@Composable
internal fun MapActivityScreen(
    title: String,
    subtitle: String,
    onBack: () -> Unit,
    onSend: () -> Unit,
    onNavigate: () -> Unit,
    mapView: @Composable BoxScope.() -> Unit
) {
    // The top inset is left out here because the header Column applies status-bar padding itself.
    // The background is set before the padding, so it still fills the whole screen behind the
    // system bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                )
            )
    ) {
        Column(Modifier.windowInsetsPadding(WindowInsets.statusBars)) {
            pageTopBar(
                title = stringResource(R.string.show_location),
                backContentDescription = stringResource(R.string.location_search_back),
                onBack = onBack,
                containerColor = MaterialTheme.colorScheme.background,
                actions = {
                    topBarIconAction(
                        icon = R.mipmap.icon_map_send,
                        contentDescription = stringResource(R.string.str_send),
                        onClick = onSend,
                        modifier = Modifier.testTag("map_forward"),
                        contentColor = MaterialTheme.colorScheme.primary
                    )
                }
            )
        }
        // weight(1f) gives the map whatever height the header and bottom row leave over, so it
        // grows or shrinks with the screen.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .testTag("map_view")
        ) {
            mapView()
        }
        // clickable comes before padding, so the touch area is the full row including its 15dp
        // padding.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .clickable(onClick = onNavigate)
                .testTag("map_navigation")
                .padding(15.dp)
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    text = title.ifBlank { subtitle },
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(top = 2.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            Icon(
                painter = painterResource(R.mipmap.navigate),
                contentDescription = stringResource(R.string.avni),
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(32.dp)
            )
        }
    }
}

/**
 * Shows the picker: the header action is enabled only when at least one POI is listed, and it
 * shows a loading state while an action is in flight. The map height animates with list scroll,
 * the list pages through onLoadMore, and centered overlays show the first-load spinner or the
 * empty/failed status.
 */
@Composable
internal fun MapLocationScreen(
    state: MapLocationUiState,
    actionText: String,
    onBack: () -> Unit,
    onAction: () -> Unit,
    onSearch: () -> Unit,
    onLocate: () -> Unit,
    onItemClick: (Int, PoiItem) -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    mapView: @Composable BoxScope.() -> Unit
) {
    val listState = rememberLazyListState()
    // This is the whole screen height in dp, not the space this Column gets. The map targets below
    // are fractions of it, clamped to the box's real maxHeight.
    val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()
    // derivedStateOf lets the screen recompose only when the boolean flips, not on every scrolled
    // pixel. No remember keys are needed, because listState is the same remembered object for the
    // life of this composable.
    val isCollapsed = remember {
        derivedStateOf { isScrolledFar(listState) }
    }
    // state is a plain parameter, so derivedStateOf only tracks the list's scroll reads. These
    // keys rebuild the derived state when the list or any load flag changes, so the lambda never
    // checks an older state object.
    val requestMore = remember(
        state.itemList,
        state.hasMoreFlag,
        state.loadingMoreFlag,
        state.loadingFlag
    ) {
        derivedStateOf { shouldRequestMore(listState, state) }
    }
    // The effect restarts only when the derived flag changes value. The if inside skips the
    // true-to-false restart, so onLoadMore runs once per false-to-true edge, and never on a first
    // composition where the flag is false.
    LaunchedEffect(isLoadingMore(requestMore)) {
        if (isMoreRequested(requestMore)) {
            onLoadMore()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                )
            )
    ) {
        Column(Modifier.windowInsetsPadding(WindowInsets.statusBars)) {
            pageTopBar(
                title = stringResource(R.string.choose_location),
                backContentDescription = stringResource(R.string.location_search_back),
                onBack = onBack,
                containerColor = MaterialTheme.colorScheme.background,
                actions = {
                    topBarTextAction(
                        text = actionText,
                        onClick = onAction,
                        enabled = state.itemList.isNotEmpty(),
                        modifier = Modifier.testTag("map_location_action"),
                        contentColor = MaterialTheme.colorScheme.primary,
                        isLoading = state.actionInFlightState,
                    )
                }
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(horizontal = 18.dp, vertical = 10.dp)
                .fillMaxWidth()
                .height(40.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(MaterialTheme.colorScheme.surface)
                .clickable(onClick = onSearch)
                .testTag("map_location_search")
                .padding(horizontal = 12.dp)
        ) {
            // The two weighted spacers split the free width equally, which centers the icon and
            // label inside the pill.
            Spacer(Modifier.weight(1f))
            Icon(
                painter = painterResource(com.chat.base.R.mipmap.ic_ab_search),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = stringResource(com.chat.base.R.string.str_search),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(start = 5.dp)
            )
            Spacer(Modifier.weight(1f))
        }
        // BoxWithConstraints supplies maxHeight, so the animated map height can never exceed the
        // space left below the search bar.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // Example: with screenHeight 800, the map targets 400dp expanded and 200dp collapsed.
            // If only 350dp is available, the expanded target becomes 350dp. Changes animate over
            // 300 ms.
            val mapHeight = animateDpAsState(
                targetValue = if (isMapCollapsed(isCollapsed)) {
                    minOf(maxHeight, (screenHeight / 4f).dp)
                } else {
                    minOf(maxHeight, (screenHeight / 2f).dp)
                },
                animationSpec = tween(durationMillis = 300),
                label = "mapHeight"
            )
            Column(Modifier.fillMaxSize()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getMapHeight(mapHeight))
                        .testTag("map_location_view")
                ) {
                    mapView()
                    // The pin is drawn after the map, so it sits on top at the box center and
                    // bounces whenever the state's bounce key changes.
                    CenterPin(state.centerPinBounceKeyValue)
                    Icon(
                        painter = painterResource(R.mipmap.location_gps_black),
                        contentDescription = stringResource(R.string.my_location),
                        tint = Color.Unspecified,
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 16.dp, bottom = 16.dp)
                            .size(40.dp)
                            .clickable(onClick = onLocate)
                            .testTag("map_location_locate")
                    )
                }
                Box(modifier = Modifier.fillMaxSize()) {
                    LazyColumn(
                        state = listState,
                        modifier = Modifier
                            .fillMaxSize()
                            .testTag("map_location_list")
                    ) {
                        buildMapItems(state, onItemClick)
                    }
                    // The spinner covers only the first load, while no rows exist yet. Later pages
                    // show the footer item that buildMapItems appends instead.
                    LocationInitialLoading(
                        visible = state.loadingFlag && state.itemList.isEmpty(),
                        modifier = Modifier.align(Alignment.Center)
                    )
                    // visible is true only after a request has been attempted and has finished
                    // without failure with no rows. failed is computed separately and is true only
                    // when the request failed and the list is empty.
                    LocationListStatus(
                        visible = state.requestAttemptedFlag &&
                            !state.loadingFlag &&
                            !state.requestFailedFlag &&
                            state.itemList.isEmpty(),
                        failed = state.requestFailedFlag && state.itemList.isEmpty(),
                        modifier = Modifier.align(Alignment.Center),
                        onRetry = onRetry
                    )
                }
            }
        }
    }
}

/**
 * Emits one row per POI and marks a row selected when its index equals selectedIndexValue. It
 * appends a footer item with a fixed key only while loadingMoreFlag is set. The shared "poi"
 * content type lets rows reuse each other's compositions as they scroll.
 */
private fun LazyListScope.buildMapItems(
    state: MapLocationUiState,
    onItemClick: (Int, PoiItem) -> Unit
) {
    val items = state.itemList

    // LazyColumn rejects duplicate keys by throwing, so getPoiKey must give every item in itemList
    // a distinct key. Stable keys keep the scroll position and row state with the same POI when
    // pages are appended.
    itemsIndexed(
        items = items,
        key = { index, item ->
            poiKey(index, item)
        },
        contentType = { _, _ ->
            "poi"
        }
    ) { index, item ->
        MapPoiRow(
            index = index,
            item = item,
            selected = index == state.selectedIndexValue,
            onClick = {
                onItemClick(index, item)
            }
        )
    }

    if (state.loadingMoreFlag) {
        item(
            key = "map_location_loading_more",
            content = MapComposeScreensLambdas.loadingMoreItem
        )
    }
}

/**
 * index is ignored, so a POI keeps the same key even if its position in the list changes.
 */
private fun poiKey(
    index: Int,
    item: PoiItem
): Any {
    return getPoiKey(item)
}

/**
 * A null title is shown as an empty string. The test tag carries the row index, so the tag follows
 * position, not the POI.
 */
@Composable
private fun MapPoiRow(
    index: Int,
    item: PoiItem,
    selected: Boolean,
    onClick: () -> Unit
) {
    LocationResultRow(
        title = AnnotatedString(item.title ?: ""),
        subtitle = AnnotatedString(poiAddress(item)),
        selected = selected,
        modifier = Modifier.testTag("map_location_poi_$index"),
        onClick = onClick
    )
}

/**
 * Reading State.value inside the animateDpAsState target subscribes the composition to the
 * collapsed flag.
 */
private fun isMapCollapsed(
    state: State<Boolean>
):
        Boolean {
    return state.value
}

private fun getMapHeight(
    state: State<Dp>
): Dp {
    return state.value
}

/**
 * Passes the first visible item's index and its pixel scroll offset to hasAnyPositive. The result
 * is the collapsed flag that picks the smaller map height.
 */
private fun isScrolledFar(
    state: LazyListState
): Boolean {
    return hasAnyPositive(
        state.firstVisibleItemIndex,
        state.firstVisibleItemScrollOffset
    )
}

// Asks for the next page once the last visible row is within two rows of the list's last index.
private fun shouldRequestMore(
    listState: LazyListState,
    state: MapLocationUiState
): Boolean {
    // With no rows laid out, lastOrNull gives null and the index falls back to -1. Example: with
    // 20 items, lastIndex is 19, so a request becomes possible once row 17 or later is visible.
    val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
    val lastVisibleIndex = lastVisibleItem?.index ?: -1
    val totalCount = state.itemList.size

    // The load flags stop a second request while either the first load or a page load is still
    // running, and an empty list never requests more.
    return totalCount > 0 &&
            state.hasMoreFlag &&
            !state.loadingFlag &&
            !state.loadingMoreFlag &&
            lastVisibleIndex >= state.itemList.lastIndex - 2
}

/**
 * Returns the derived request flag. Its value is the key of the LaunchedEffect above.
 */
private fun isLoadingMore(
    state: State<Boolean>
): Boolean {
    return state.value
}

/**
 * Reads the same derived flag a second time, inside the running effect, to decide whether to call
 * onLoadMore.
 */
private fun isMoreRequested(
    state: State<Boolean>
): Boolean {
    return isLoadingMore(state)
}

/**
 * Each new positive bounceKey lifts the pin 80 px up over 400 ms and drops it back over 400 ms. A
 * key of zero or less, such as the initial value, draws the pin at rest.
 */
@Composable
fun BoxScope.CenterPin(
    bounceKey: Int
) {
    val translation = remember { Animatable(0f) }

    LaunchedEffect(bounceKey) {
        if (bounceKey <= 0) {
            return@LaunchedEffect
        }

        // A key change cancels the previous effect mid-flight and can leave the pin raised, so
        // snapping to 0 restarts every bounce from rest.
        translation.snapTo(0f)
        translation.animateTo(
            targetValue = -80f,
            animationSpec = tween(durationMillis = 400)
        )
        translation.animateTo(
            targetValue = 0f,
            animationSpec = tween(durationMillis = 400)
        )
    }
    Icon(
        painter = painterResource(R.mipmap.location_on_map),
        contentDescription = stringResource(R.string.location),
        tint = Color.Unspecified,
        modifier = Modifier
            .align(Alignment.Center)
            .size(30.dp, 50.dp)
            .graphicsLayer {
                // The animated value is read in the graphics layer block, so each frame updates
                // only the layer and does not recompose the Icon. translationY is in pixels, and
                // negative values move the pin up.
                applyTranslation(
                    translation,
                    this
                )
            }
    )
}

private fun applyTranslation(
    translation: Animatable<Float, AnimationVector1D>,
    scope: GraphicsLayerScope
) {
    scope.translationY = translation.value
}

/**
 * Previews the viewer with no-op callbacks and an empty map slot.
 */
@Preview(showBackground = true)
@Composable
fun MapActivityPreview() {
    MapComposeTheme(darkTheme = false) {
        MapActivityScreen(
            title = "测试地点",
            subtitle = "测试地址",
            onBack = {},
            onSend = {},
            onNavigate = {},
            mapView = { }
        )
    }
}

/**
 * Previews the picker with a single POI, an otherwise default MapLocationUiState, and a dark gray
 * box filling the map slot.
 */
@Preview(showBackground = true)
@Composable
fun MapLocationPreview() {
    val item = PoiItem(
        "preview",
        LatLonPoint(PREVIEW_LAT, PREVIEW_LON),
        "示例大厦",
        "江苏省南京市"
    )

    MapComposeTheme(darkTheme = false) {
        MapLocationScreen(
            state = MapLocationUiState(
                itemList = listOf(item)
            ),
            actionText = PREVIEW_ACTION,
            onBack = {},
            onAction = {},
            onSearch = {},
            onLocate = {},
            onItemClick = { _, _ -> },
            onLoadMore = {},
            onRetry = {},
            mapView = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.DarkGray)
                )
            }
        )
    }
}

private const val PREVIEW_LAT = 31.0

private const val PREVIEW_LON = 118.0

/**
 * Passed as actionText. The header action shows as enabled because the preview list holds one
 * item.
 */
private const val PREVIEW_ACTION = "发送"
