/*
 * Pairs a channel id and type with its next sequence value.
 */
package com.obmeren.base.db.db

data class CmdSyncCursorUpdate(
    val channelId: String,
    val channelType: Int,
    val nextSeq: Long,
)
