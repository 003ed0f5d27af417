/*
 * Pairs a list of WKBaseCMD commands with a flag marking whether a conversation batch delete
 * occurred.
 */
package com.chat.uikit.fragment.chat.sync

import com.chat.api.entity.cmd.WKBaseCMD

data class MappedCmdPage(
    val commands: List<WKBaseCMD>,
    val hasConversationBatchDeleted: Boolean,
)
