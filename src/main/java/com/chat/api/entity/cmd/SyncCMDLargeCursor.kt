/*
 * Per-channel cursor carried in a sync request's larges list; message_seq may be null.
 */
package com.chat.api.entity.cmd

internal data class SyncCMDLargeCursor(
    val channel_id: String,
    val channel_type: Int,
    val message_seq: Long?,
)
