/*
 * Sends the circle order as ids, clears the draft only on success, and always resets the saving
 * flag.
 */
package com.chat.store.ui

import androidx.compose.runtime.MutableState
import com.chat.store.domain.OwnedProp

suspend fun saveCircleOrder(
    onSaveCircleOrder: suspend (List<String>) -> Boolean,
    circleOrder: List<OwnedProp>,
    draftIds: MutableState<List<String>?>,
    saving: MutableState<Boolean>
) {
    try {
        val success = onSaveCircleOrder(
            circleOrder.map { it.id }
        )
        if (success) {
            draftIds.value = null
        }
    } finally {
        // Runs even if the callback throws.
        saving.value = false
    }
}
