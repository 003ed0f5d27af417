/*
 * Renders the consult user row for a lazy list index and forwards a tap to onContact with that
 * row's user.
 */
package com.chat.wkcircle.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.chat.api.entity.circle.CircleMomentConsultPageModel
import com.chat.wkcircle.viewmodel.CircleConsultRecordUiState

private class ConsultItemContent(private val items: List<CircleMomentConsultPageModel.ConsultUser>, private val uiState: CircleConsultRecordUiState, private val onContact: (CircleMomentConsultPageModel.ConsultUser) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val user = items[index]
        // The divider cutoff comes from uiState.records, not from items. With three records,
        // indices 0 and 1 show a divider and index 2 does not.
        CircleConsultUserRow(user = user, showDivider = index < uiState.records.lastIndex, onClick = { onContact(user) })
    }
}
