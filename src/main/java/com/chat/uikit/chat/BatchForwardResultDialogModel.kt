package com.chat.uikit.chat

/** 批量转发结果弹窗状态。 */
data class BatchForwardResultDialogModel(
    val usedCount: Int,
    val totalCount: Int,
    val items: List<BatchForwardFailureItem>,
    val title: String? = null,
    val summary: String? = null,
    val showQuota: Boolean = true,
)
