/*
 * Sync request body: limit, max_message_seq, and per-channel cursors, which default to none.
 */
package com.chat.api.entity.cmd

internal data class SyncCMDReq(
    val limit: Int,
    val max_message_seq: Long,
    val larges: List<SyncCMDLargeCursor> = emptyList(),
)
