// Stand-in for Jenly's UltraSwipeRefresh (com.github.jenly1314:ultra-swipe-refresh, Compose), which
// no registry serves: pull-to-refresh and pull-up-to-load-more around a content, with header and
// footer indicators that follow the drag (nested scroll, or a plain drag when alwaysScrollable).
package com.king.ultraswiperefresh

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/** How the header/footer and the content move while pulled. */
enum class NestedScrollMode {
    /** Header/footer and content move together. */
    Translate,
    /** The indicator stays behind; the content moves. */
    FixedBehind,
    /** The indicator moves over the content; the content stays. */
    FixedFront,
}

enum class UltraSwipeHeaderState {
    PullDownToRefresh, ReleaseToRefresh, Refreshing,
}

enum class UltraSwipeFooterState {
    PullUpToLoad, ReleaseToLoad, Loading,
}

/** The refresh/load state and the current pull offset (positive: header shown, negative: footer). */
@Stable
class UltraSwipeRefreshState(isRefreshing: Boolean, isLoading: Boolean) {
    var isRefreshing: Boolean by mutableStateOf(isRefreshing)
    var isLoading: Boolean by mutableStateOf(isLoading)
    var headerState: UltraSwipeHeaderState by mutableStateOf(
        if (isRefreshing) UltraSwipeHeaderState.Refreshing else UltraSwipeHeaderState.PullDownToRefresh
    )
        internal set
    var footerState: UltraSwipeFooterState by mutableStateOf(
        if (isLoading) UltraSwipeFooterState.Loading else UltraSwipeFooterState.PullUpToLoad
    )
        internal set
    var indicatorOffset: Float by mutableFloatStateOf(0f)
        internal set
    internal var headerHeight by mutableStateOf(0)
    internal var footerHeight by mutableStateOf(0)
    internal val animatable = Animatable(0f)
}

@Composable
fun rememberUltraSwipeRefreshState(isRefreshing: Boolean, isLoading: Boolean): UltraSwipeRefreshState {
    val state = remember { UltraSwipeRefreshState(isRefreshing, isLoading) }
    state.isRefreshing = isRefreshing
    state.isLoading = isLoading
    return state
}

/**
 * vibrateEnabled is taken but never read in this stub, so a pull that crosses a trigger never
 * vibrates, unlike UltraSwipeRefresh, which vibrates there when it is true; the default header and
 * footer indicators here also draw nothing, unlike the library's, which default to its classic
 * header and footer.
 */
@Composable
fun UltraSwipeRefresh(
    state: UltraSwipeRefreshState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    headerScrollMode: NestedScrollMode = NestedScrollMode.Translate,
    footerScrollMode: NestedScrollMode = NestedScrollMode.Translate,
    refreshEnabled: Boolean = true,
    loadMoreEnabled: Boolean = true,
    refreshTriggerRate: Float = 1f,
    loadMoreTriggerRate: Float = 1f,
    headerMaxOffsetRate: Float = 2f,
    footerMaxOffsetRate: Float = 2f,
    dragMultiplier: Float = 0.5f,
    finishDelayMillis: Long = 500L,
    vibrateEnabled: Boolean = false,
    alwaysScrollable: Boolean = false,
    headerIndicator: @Composable (UltraSwipeRefreshState) -> Unit = {},
    footerIndicator: @Composable (UltraSwipeRefreshState) -> Unit = {},
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)

    fun setOffset(value: Float) {
        state.indicatorOffset = value
        if (!state.isRefreshing) {
            state.headerState = if (value >= state.headerHeight * refreshTriggerRate && value > 0f) {
                UltraSwipeHeaderState.ReleaseToRefresh
            } else {
                UltraSwipeHeaderState.PullDownToRefresh
            }
        }
        if (!state.isLoading) {
            state.footerState = if (-value >= state.footerHeight * loadMoreTriggerRate && value < 0f) {
                UltraSwipeFooterState.ReleaseToLoad
            } else {
                UltraSwipeFooterState.PullUpToLoad
            }
        }
    }

    fun animateTo(target: Float) {
        scope.launch {
            state.animatable.snapTo(state.indicatorOffset)
            state.animatable.animateTo(target) { setOffset(value) }
        }
    }

    // Follows isRefreshing/isLoading set from outside: shows the indicator while working, hides it
    // (after finishDelayMillis) once done.
    LaunchedEffect(state.isRefreshing, state.isLoading, state.headerHeight, state.footerHeight) {
        when {
            state.isRefreshing -> {
                state.headerState = UltraSwipeHeaderState.Refreshing
                animateTo(state.headerHeight.toFloat())
            }
            state.isLoading -> {
                state.footerState = UltraSwipeFooterState.Loading
                animateTo(-state.footerHeight.toFloat())
            }
            else -> {
                if (state.indicatorOffset != 0f) {
                    if (state.headerState == UltraSwipeHeaderState.Refreshing ||
                        state.footerState == UltraSwipeFooterState.Loading
                    ) {
                        delay(finishDelayMillis)
                    }
                    state.headerState = UltraSwipeHeaderState.PullDownToRefresh
                    state.footerState = UltraSwipeFooterState.PullUpToLoad
                    animateTo(0f)
                }
            }
        }
    }

    fun drag(delta: Float): Float {
        if (state.isRefreshing || state.isLoading) return 0f
        val old = state.indicatorOffset
        var next = old + delta * dragMultiplier
        val maxDown = if (refreshEnabled) state.headerHeight * headerMaxOffsetRate else 0f
        val maxUp = if (loadMoreEnabled) state.footerHeight * footerMaxOffsetRate else 0f
        // Never crosses zero in one step: a pull back first closes the open indicator.
        if (old > 0f && next < 0f || old < 0f && next > 0f) next = 0f
        next = next.coerceIn(-maxUp, maxDown)
        if (next == old) return 0f
        setOffset(next)
        return if (dragMultiplier == 0f) 0f else (next - old) / dragMultiplier
    }

    fun release(): Boolean {
        val offset = state.indicatorOffset
        if (offset == 0f) return false
        when {
            offset > 0f && refreshEnabled && offset >= state.headerHeight * refreshTriggerRate -> {
                state.isRefreshing = true
                state.headerState = UltraSwipeHeaderState.Refreshing
                animateTo(state.headerHeight.toFloat())
                currentOnRefresh()
            }
            offset < 0f && loadMoreEnabled && -offset >= state.footerHeight * loadMoreTriggerRate -> {
                state.isLoading = true
                state.footerState = UltraSwipeFooterState.Loading
                animateTo(-state.footerHeight.toFloat())
                currentOnLoadMore()
            }
            else -> animateTo(0f)
        }
        return true
    }

    val connection = remember(state, refreshEnabled, loadMoreEnabled, dragMultiplier) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (source != NestedScrollSource.UserInput) return Offset.Zero
                val offset = state.indicatorOffset
                // An open indicator closes first before the content scrolls back.
                return if (offset > 0f && available.y < 0f || offset < 0f && available.y > 0f) {
                    Offset(0f, drag(available.y))
                } else {
                    Offset.Zero
                }
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (source != NestedScrollSource.UserInput || available.y == 0f) return Offset.Zero
                return Offset(0f, drag(available.y))
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                return if (release()) available else Velocity.Zero
            }
        }
    }

    var rootModifier = modifier.nestedScroll(connection)
    if (alwaysScrollable) {
        rootModifier = rootModifier.draggable(
            state = rememberDraggableState { delta -> drag(delta) },
            orientation = Orientation.Vertical,
            onDragStopped = { release() },
        )
    }

    Layout(
        content = {
            // One node per indicator, also for one that draws nothing, so the content is the third.
            Box { headerIndicator(state) }
            Box { footerIndicator(state) }
            content()
        },
        modifier = rootModifier,
    ) { measurables, constraints ->
        val loose = constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity)
        val header = measurables.getOrNull(0)?.measure(loose)
        val footer = measurables.getOrNull(1)?.measure(loose)
        val contents = measurables.drop(2).map { it.measure(constraints) }
        state.headerHeight = header?.height ?: 0
        state.footerHeight = footer?.height ?: 0
        val width = contents.maxOfOrNull { it.width } ?: constraints.minWidth
        val height = contents.maxOfOrNull { it.height } ?: constraints.minHeight
        val offset = state.indicatorOffset.roundToInt()
        val pulledDown = offset > 0
        val mode = if (pulledDown) headerScrollMode else footerScrollMode
        layout(width, height) {
            val contentY = if (mode == NestedScrollMode.FixedFront) 0 else offset
            contents.forEach { it.placeRelative(0, contentY) }
            header?.let {
                val y = if (pulledDown && headerScrollMode == NestedScrollMode.FixedBehind) 0 else offset - it.height
                if (offset > 0) it.placeRelative(0, y, zIndex = if (headerScrollMode == NestedScrollMode.FixedFront) 1f else 0f)
            }
            footer?.let {
                val y = if (!pulledDown && footerScrollMode == NestedScrollMode.FixedBehind) height - it.height else height + offset
                if (offset < 0) it.placeRelative(0, y, zIndex = if (footerScrollMode == NestedScrollMode.FixedFront) 1f else 0f)
            }
        }
    }
}
