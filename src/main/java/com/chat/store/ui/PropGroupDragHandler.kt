/*
 * Turns pointer input on the prop grid into long-press drag reordering, with the drag state held
 * in Compose state objects passed in by the caller. Each gesture finds the touched cell and waits
 * for a long press. In editing mode it then records the dragged id, the cell's top-left and the
 * finger's offset inside the cell. Later events move that position and call move whenever the
 * prop's center enters another cell.
 */
package com.chat.store.ui

import android.content.Context
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.chat.base.utils.VibrationManager
import com.chat.store.domain.OwnedProp

/**
 * Long-pressing a grid cell starts a drag; while editing, the dragged prop is moved
 * to whichever cell its center passes over.
 */
internal class PropGroupDragHandler(
    private val actionsEnabled: Boolean,
    private val editing: Boolean,
    private val context: Context,
    private val widthPx: Float,
    private val heightPx: Float,
    private val currentProps: State<List<OwnedProp>>,
    private val pitchX: Float,
    private val pitchY: Float,
    private val draggedId: MutableState<String?>,
    private val draggingChanged: State<(Boolean) -> Unit>,
    private val dragPosition: MutableState<Offset>,
    private val grabOffset: MutableState<Offset>,
    private val move: State<(Int, Int) -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // When actions are disabled, no gesture loop starts and no events are consumed.
        if (!actionsEnabled) return
        awaitEachGesture {
            fun contains(position: Offset, index: Int): Boolean {
                val road = gridCellOffsetAt(pitchX, pitchY, index)
                return position.x in road.x..(road.x + widthPx) &&
                    position.y in road.y..(road.y + heightPx)
            }

            // The Initial pass and requireUnconsumed = false let this see the down before, and
            // regardless of, child handlers.
            val first = awaitFirstDown(requireUnconsumed = false, PointerEventPass.Initial)
            // A touch outside every cell ends the gesture without waiting for a long press.
            val start = readPropItemsOf(currentProps).indices.firstOrNull { contains(first.position, it) }
                ?: return@awaitEachGesture
            val origin = gridCellOffsetAt(pitchX, pitchY, start)
            // Null when the pointer lifts or is cancelled before the long-press timeout.
            val held = awaitLongPressOrCancellation(first.id) ?: return@awaitEachGesture
            if (editing) {
                VibrationManager.vibrate(context, 40L)
                updateDraggedId(draggedId, readPropItemsOf(currentProps)[start].id)
                readEditingCallbackOf(draggingChanged)(true)
                writeCurrentDragOffset(dragPosition, origin)
                // Example: origin (200, 0) held at (230, 40) gives grab offset (30, 40), so the
                // cell keeps its place under the finger.
                writeDragOffset(grabOffset, held.position - readCurrentDragOffset(dragPosition))
            }
            try {
                var change: PointerEvent = awaitPointerEvent(PointerEventPass.Initial)
                while (true) {
                    // Consuming every change keeps scrolling and children from reacting while this
                    // gesture owns the pointer.
                    change.changes.forEach { it.consume() }
                    val tracked = change.changes.firstOrNull { it.id == held.id }
                    if (tracked == null || !tracked.pressed) break
                    val dragged = readDraggedIdOf(draggedId)
                    if (dragged != null) {
                        writeCurrentDragOffset(dragPosition, tracked.position - readDragOffset(grabOffset))
                        // Example: finger at (330, 140) puts the top-left at (300, 100); with a
                        // 100×100 cell the center is (350, 150).
                        val center = readCurrentDragOffset(dragPosition) + Offset(widthPx / 2f, heightPx / 2f)
                        val target = readPropItemsOf(currentProps).indices.firstOrNull { contains(center, it) }
                        // Looked up on every event because move may have already reordered the
                        // list.
                        val draggedIndex = readPropItemsOf(currentProps).indexOfFirst { it.id == dragged }
                        // Moving only when the target differs avoids repeated moves while the
                        // center stays in the prop's own cell.
                        if (draggedIndex >= 0 && target != null && target != draggedIndex) {
                            readReorderCallbackOf(move)(draggedIndex, target)
                            VibrationManager.vibrate(context, 35L)
                        }
                    }
                    if (change.changes.none { it.pressed }) break
                    change = awaitPointerEvent(PointerEventPass.Initial)
                }
            } finally {
                // Runs on release and on cancellation, so the dragged id is cleared even when not
                // editing.
                updateDraggedId(draggedId, null)
                readEditingCallbackOf(draggingChanged)(false)
            }
        }
    }
}
