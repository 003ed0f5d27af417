package com.chat.uikit.chat

import com.chat.api.entity.chanel.WKChannel

/** 批量转发发送计划。 */
data class BatchForwardSendPlan(
    val sendableChannels: List<WKChannel>,
    val failedItems: List<BatchForwardFailureItem>,
    val tempCount: Int,
    val tempSurplus: Int,
)
