/*
 * Immutable chooser screen state: loaded rows, a loading flag that starts true, the ordered
 * selected clientMsgNos and the sending flag.
 */
package com.chat.file

import androidx.compose.runtime.Immutable
import kotlin.collections.emptyList

@Immutable
data class ChooseFileUiState(
    val items: List<ChooseFileUiItem> = emptyList(),
    val isLoading: Boolean = true,
    val selectedClientMsgNos: List<String> = emptyList(),
    val isSending: Boolean = false
)
