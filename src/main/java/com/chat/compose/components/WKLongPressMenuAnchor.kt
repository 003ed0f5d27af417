/*
 * Wraps content in a Box that runs onClick on a tap and, on a long press, opens a popup menu next
 * to the touch point. A pointer-input loop records where each new press lands inside the anchor,
 * and onGloballyPositioned keeps the anchor's position in the window. The long-press handler adds
 * both to the window's screen offset to place the popup. Each action becomes a PopupMenuItem shown
 * through WKDialogUtils.showScreenPopup.
 */
package com.chat.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.base.R
import com.chat.base.entity.PopupMenuItem
import com.chat.base.utils.WKDialogUtils

/**
 * Android 长按菜单锚点：
 * - 接收菜单项列表和点击回调；
 * - 记录长按命中点；
 * - 长按时复用现有 PopupMenu 和 WKDialogUtils 弹窗工具。
 */
@Composable
fun WKLongPressMenuAnchor(
    actions: List<WKLongPressAction>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onClickLabel: String? = null,
    onLongClickLabel: String? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    val view = LocalView.current
    val density = LocalDensity.current
    // The long-press lambda reads this state, so it always sees the latest actions list after
    // recomposition.
    val currentActions by rememberUpdatedState(actions)

    // UI 作用域：锚点在窗口内的位置。
    var anchorPositionInWindow by remember { mutableStateOf(Offset.Zero) }

    // UI 作用域：
    // 长按时记录的按下点相对于锚点本身的偏移。
    var pointerOffsetInAnchor by remember { mutableStateOf(Offset.Zero) }

    Box(
        modifier =
            modifier
                .onGloballyPositioned { coordinates ->
                    anchorPositionInWindow = coordinates.positionInWindow()
                }
                .pointerInput(Unit) {
                    // The loop only observes events and never consumes them, so combinedClickable
                    // below still gets the same gestures. With key Unit it starts once and runs
                    // until the modifier leaves composition.
                    awaitPointerEventScope {
                        while (true) {
                            val event = awaitPointerEvent()
                            // Only a change that was just pressed counts, so moves and releases
                            // never overwrite the recorded press point.
                            val currentDown =
                                event.changes.firstOrNull { change ->
                                    change.pressed && !change.previousPressed
                                }
                            if (currentDown != null) {
                                // The position is local to the anchor, so it is added to the
                                // anchor's window position later.
                                pointerOffsetInAnchor = currentDown.position
                            }
                        }
                    }
                }
                .combinedClickable(
                    onClickLabel = onClickLabel,
                    onLongClickLabel = onLongClickLabel,
                    onLongClick = {
                        if (currentActions.isEmpty()) {
                            // With no actions a long press does nothing.
                            return@combinedClickable
                        }
                        // 窗口相对屏幕的偏移，用于把窗口内坐标换算成屏幕坐标。
                        val screenLocation = IntArray(2)
                        val windowLocation = IntArray(2)
                        view.getLocationOnScreen(screenLocation)
                        view.getLocationInWindow(windowLocation)
                        val windowOffsetX = screenLocation[0] - windowLocation[0]
                        val windowOffsetY = screenLocation[1] - windowLocation[1]
                        val spacing = with(density) { 4.dp.toPx() }
                        val popupItems =
                            currentActions.map { action ->
                                PopupMenuItem(
                                    action.text,
                                    action.iconRes,
                                ) {
                                    // Tapping the popup item runs the action's own callback.
                                    action.onClick()
                                }.apply {
                                    // Zero is the default and leaves the item's own color, so a
                                    // fully transparent color can never be applied.
                                    if (action.color != 0) {
                                        setColor(action.color)
                                    }
                                }
                            }
                        WKDialogUtils.getInstance()
                            .showScreenPopup(
                                view,
                                floatArrayOf(
                                    windowOffsetX + anchorPositionInWindow.x + pointerOffsetInAnchor.x + spacing,
                                    windowOffsetY + anchorPositionInWindow.y + pointerOffsetInAnchor.y + spacing,
                                ),
                                popupItems,
                                null,
                            )
                    },
                    onClick = onClick,
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Content is laid out from the top-start corner of the clickable area.
        content()
    }
}

/**
 * Renders the anchor in light and dark mode to check both themes.
 */
@Preview(name = "Light", showBackground = true)
@Preview(
    name = "Dark",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun WKLongPressMenuAnchorPreview() {
    val actions =
        listOf(
            WKLongPressAction(
                text = "删除该聊天",
                iconRes = R.mipmap.msg_delete,
                onClick = {},
            ),
        )
    // The content is empty, so the preview shows only the 180dp-wide anchor area.
    WKLongPressMenuAnchor(
        actions = actions,
        onClick = {},
        modifier = Modifier.width(180.dp),
    ) {
    }
}
