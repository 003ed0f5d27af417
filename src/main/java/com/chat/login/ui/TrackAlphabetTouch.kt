/*
 * Tracks a single press on the alphabet index. It reports when touching starts and ends, and the
 * letter under each pressed position.
 */
package com.chat.login.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.trackAlphabetTouch(
    onTouchingChange: (Boolean) -> Unit,
    onLetterSelected: (String) -> Unit,
) {
    val down = awaitFirstDown()
    onTouchingChange(true)
    onLetterSelected(letterForY(down.position, size.height))
    var event = awaitPointerEvent()
    while (true) {
        val change = event.changes.firstOrNull()
        if (change?.pressed == true) {
            onLetterSelected(letterForY(change.position, size.height))
            change.consume()
        }
        // The loop ends only when no pointer in the event is still pressed, and then touch end is
        // reported.
        if (event.changes.none { it.pressed }) break
        event = awaitPointerEvent()
    }
    onTouchingChange(false)
}
