/*
 * Immutable snapshot of the consult-record list: the loaded records, plus flags that separate
 * initial load, paging and refresh, and say which kind of request failed.
 */
package com.chat.wkcircle.viewmodel

import com.chat.api.entity.circle.CircleMomentConsultPageModel

data class CircleConsultRecordUiState(
    val records: List<CircleMomentConsultPageModel.ConsultUser> = emptyList(),
    val isInitialLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasLoaded: Boolean = false,
    val hasMore: Boolean = true,
    val hasInitialError: Boolean = false,
    val hasLoadMoreError: Boolean = false
)
