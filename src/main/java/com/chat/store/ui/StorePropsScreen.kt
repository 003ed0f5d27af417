/*
 * Renders the user's owned props as a scrolling list: an identity header, an optional retry row
 * after a failed refresh, then one three-column grid per non-empty category, with circle signs
 * first. Each grid places its cells by absolute offsets computed from the grid pitch, so a dragged
 * cell can be drawn anywhere while the others stay in their slots. Drag gestures go to
 * PropGroupDragHandler, which is handed the grid's state holders and callbacks, and the small read
 * and write helpers give it the current values. Reordering only changes a local draft of circle
 * sign ids until the user confirms or cancels it.
 */
package com.chat.store.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.api.sign.CachedSignV2
import com.chat.store.R
import com.chat.store.domain.OwnedProp
import com.chat.store.domain.PropCategory
import com.chat.store.domain.StoreImage
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/** Columns of the props grid; the drag handler maps cell indexes to offsets with the same count. */
private const val PROP_GRID_COLUMNS = 3

/** Top-left corner of grid cell index, cells pitchX apart across and pitchY apart down. */
internal fun gridCellOffsetAt(pitchX: Float, pitchY: Float, index: Int): Offset =
    Offset((index % PROP_GRID_COLUMNS) * pitchX, (index / PROP_GRID_COLUMNS) * pitchY)

/**
 * These accessors take the state holders rather than their values, so a caller that keeps a holder
 * reads or writes whatever value is current at call time, not the value captured when it was
 * built.
 */
internal fun readPropItemsOf(props: State<List<OwnedProp>>): List<OwnedProp> = props.value

internal fun readDraggedIdOf(draggedId: MutableState<String?>): String? = draggedId.value

internal fun updateDraggedId(draggedId: MutableState<String?>, id: String?) {
    draggedId.value = id
}

internal fun readEditingCallbackOf(callback: State<(Boolean) -> Unit>): (Boolean) -> Unit = callback.value

internal fun readReorderCallbackOf(callback: State<(Int, Int) -> Unit>): (Int, Int) -> Unit = callback.value

internal fun readCurrentDragOffset(position: MutableState<Offset>): Offset = position.value

internal fun writeCurrentDragOffset(position: MutableState<Offset>, offset: Offset) {
    position.value = offset
}

internal fun readDragOffset(grabOffset: MutableState<Offset>): Offset = grabOffset.value

internal fun writeDragOffset(grabOffset: MutableState<Offset>, offset: Offset) {
    grabOffset.value = offset
}

/**
 * The user's owned props by category. Circle signs can be reordered by long-press dragging; the
 * new order is kept as a draft until saved through onSaveOrder, which clears it on success.
 */
@Composable
fun StorePropsScreen(
    props: List<OwnedProp>,
    onPropClick: (OwnedProp) -> Unit,
    userInfo: StoreUserInfo = StoreUserInfo(),
    onSaveOrder: suspend (List<String>) -> Boolean = { false },
    signCache: Map<String, CachedSignV2> = emptyMap(),
    enabled: Boolean = true,
    hasRefreshFailed: Boolean = false,
    isRefreshing: Boolean = false,
    onRetryRefresh: () -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    // Unsaved order of circle sign ids; null means the order given in props.
    val draftIds = remember { mutableStateOf<List<String>?>(null) }
    val saving = remember { mutableStateOf(false) }
    val circleProps = props.filter { it.category == PropCategory.CIRCLE_SIGN }
    // A draft that no longer names exactly the owned circle props is dropped.
    val draft = draftIds.value?.takeIf { it.toSet() == circleProps.map { prop -> prop.id }.toSet() }
    // The draft's ids are mapped back to props, so a draft [c, a, b] over circle props [a, b, c]
    // shows c, a, b. If a circle prop is added or removed, the id sets differ, the draft is
    // dropped and the given order shows again.
    val orderedCircle = draft?.map { id -> circleProps.first { it.id == id } } ?: circleProps
    // The remaining categories keep their enum order; categories with no props get no grid.
    val otherGroups = PropCategory.entries
        .filter { it != PropCategory.CIRCLE_SIGN }
        .map { category -> props.filter { it.category == category } }
        .filter { it.isNotEmpty() }
    // While false, cell clicks are off and the drag handler is built with actionsEnabled false.
    val actionsEnabled = enabled && !saving.value && !isRefreshing

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item { StoreUserIdentityHeader(userInfo, Modifier.padding(16.dp)) }
        if (hasRefreshFailed) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(stringResource(R.string.store_refresh_failed), Modifier.weight(1f), color = StoreColors.Error)
                    TextButton(onClick = onRetryRefresh, content = propsRetryText)
                }
            }
        }
        // The header and retry row were already added, so an empty list still shows them above the
        // empty state.
        if (props.isEmpty()) {
            item(content = emptyPropsState)
            return@LazyColumn
        }
        if (orderedCircle.isNotEmpty()) {
            item {
                // Dragging is only offered with two or more circle signs. Each move is applied to
                // the currently shown order: from 0 to 2 on [a, b, c] removes a to give [b, c],
                // then inserts it at 2 to give [b, c, a], so moves build on the existing draft.
                PropGrid(
                    props = orderedCircle,
                    signCache = signCache,
                    actionsEnabled = actionsEnabled,
                    editing = orderedCircle.size > 1,
                    onPropClick = onPropClick,
                    onMove = { from, to ->
                        draftIds.value = orderedCircle.map { it.id }.toMutableList().apply { add(to, removeAt(from)) }
                    },
                )
            }
            // The save row appears only when the draft differs from the given order, so dragging a
            // cell back to where it started hides the row again.
            if (draft != null && draft != circleProps.map { it.id }) {
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        TextButton(onClick = { draftIds.value = null }, enabled = !saving.value, content = dialogCancelText)
                        // saving is set before the launch so both buttons disable at once. The
                        // coroutine belongs to the composition's scope, so leaving the screen
                        // cancels a save that is still running.
                        TextButton(
                            onClick = {
                                saving.value = true
                                scope.launch { saveCircleOrder(onSaveOrder, orderedCircle, draftIds, saving) }
                            },
                            enabled = !saving.value,
                            content = confirmText,
                        )
                    }
                }
            }
        }
        // Grids for the other categories can't be reordered, and their move callback does nothing.
        otherGroups.forEach { group ->
            item {
                PropGrid(
                    props = group,
                    signCache = signCache,
                    actionsEnabled = actionsEnabled,
                    editing = false,
                    onPropClick = onPropClick,
                    onMove = { _, _ -> },
                )
            }
        }
    }
}

@Composable
private fun PropGrid(
    props: List<OwnedProp>,
    signCache: Map<String, CachedSignV2>,
    actionsEnabled: Boolean,
    editing: Boolean,
    onPropClick: (OwnedProp) -> Unit,
    onMove: (Int, Int) -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // draggedId marks the lifted cell, and dragPosition is the offset it is drawn at while lifted.
    val draggedId = remember { mutableStateOf<String?>(null) }
    val dragPosition = remember { mutableStateOf(Offset.Zero) }
    val grabOffset = remember { mutableStateOf(Offset.Zero) }
    var dragging by remember { mutableStateOf(false) }
    // These holders keep the latest props and callbacks available to the pointer block, which is
    // keyed only on flags and sizes and so keeps running when these values change.
    val currentProps = rememberUpdatedState(props)
    val draggingChanged = rememberUpdatedState<(Boolean) -> Unit> { dragging = it }
    val move = rememberUpdatedState(onMove)
    // Ceiling division: 7 props give (7 + 2) / 3 = 3 rows.
    val rows = (props.size + PROP_GRID_COLUMNS - 1) / PROP_GRID_COLUMNS
    val cellHeight = 96.dp
    val gap = 8.dp
    // Height is rows times 96dp plus the gaps between rows: 7 props give 3 × 96 + 2 × 8 = 304dp.
    // With no props there are 0 rows, and the coerced gap count of 0 makes the height 0.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .height(cellHeight * rows + gap * (rows - 1).coerceAtLeast(0)),
    ) {
        // Three columns share the width left after two gaps: a 344dp max width gives (344 − 16) /
        // 3 ≈ 109.3dp per cell.
        val cellWidth = (maxWidth - gap * (PROP_GRID_COLUMNS - 1)) / PROP_GRID_COLUMNS
        val widthPx = with(density) { cellWidth.toPx() }
        val heightPx = with(density) { cellHeight.toPx() }
        // Pitch is the distance from one cell's corner to the next one's, that is, cell size plus
        // one gap, in pixels.
        val pitchX = widthPx + with(density) { gap.toPx() }
        val pitchY = heightPx + with(density) { gap.toPx() }
        // The drag handler restarts whenever actionsEnabled, editing or the cell size changes, and
        // pitch follows from the cell size.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(
                    actionsEnabled,
                    editing,
                    widthPx,
                    heightPx,
                    block = PropGroupDragHandler(
                        actionsEnabled, editing, context, widthPx, heightPx, currentProps,
                        pitchX, pitchY, draggedId, draggingChanged, dragPosition, grabOffset, move,
                    ),
                ),
        ) {
            props.forEachIndexed { index, prop ->
                val dragged = prop.id == draggedId.value
                // The lifted cell follows dragPosition, while the others take the slot of their
                // index in the current order, so they shift as the draft is reordered during a
                // drag.
                val offset = if (dragged) dragPosition.value else gridCellOffsetAt(pitchX, pitchY, index)
                // Taps are off while dragging, so releasing a drag does not also open the prop.
                PropCell(
                    prop = prop,
                    signCache = signCache,
                    modifier = Modifier
                        .offset { IntOffset(offset.x.roundToInt(), offset.y.roundToInt()) }
                        .size(cellWidth, cellHeight)
                        .clickable(enabled = actionsEnabled && !dragging) { onPropClick(prop) },
                )
            }
        }
    }
}

@Composable
private fun PropCell(prop: OwnedProp, signCache: Map<String, CachedSignV2>, modifier: Modifier) {
    // An equipped prop gets an accent border.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = StoreColors.PropBackground,
        border = if (prop.equipped) BorderStroke(1.5.dp, StoreColors.CatalogAccent) else null,
    ) {
        Column(
            modifier = Modifier.padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            val signType = prop.signType
            // The sign asset is shown when the prop has a sign type and either has no image or its
            // sign is already cached; otherwise the banner image is shown.
            if (!signType.isNullOrBlank() && (prop.image == StoreImage.None || signCache.containsKey(signType))) {
                StoreSignAsset(signType, Modifier.height(36.dp))
            } else {
                StoreBannerImage(prop.image, Modifier.size(40.dp))
            }
            Text(
                text = resolveComposeText(prop.name),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
    }
}

/**
 * Asks whether to wear or take off the tapped prop; the action button is disabled while the
 * change runs.
 */
@Composable
fun PropActionBar(
    isEquipped: Boolean,
    isChanging: Boolean,
    onDismiss: () -> Unit,
    onAction: () -> Unit,
) {
    // Both buttons are disabled while isChanging is true.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onAction, enabled = !isChanging) {
                // The confirm label depends on isEquipped: take off when equipped, wear when not.
                Text(stringResource(if (isEquipped) R.string.store_prop_unequip else R.string.store_prop_equip))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !isChanging, content = cancelText) },
        text = { Text(stringResource(R.string.store_props), style = MaterialTheme.typography.bodyMedium) },
    )
}
