/*
 * Carries raw and final counts plus a conversation batch-delete flag; every field defaults to zero
 * or false.
 */
package com.chat.uikit.fragment.chat.sync

data class CmdSyncResult(
    val rawCount: Int = 0,
    val finalCount: Int = 0,
    val hasConversationBatchDeleted: Boolean = false,
)
