package com.chat.uikit.chat

/** 批量转发失败项。 */
data class BatchForwardFailureItem(
    val uid: String,
    val name: String,
    val reason: String,
)
