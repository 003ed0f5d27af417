/*
 * Holds a channel's id, type, saved sequence, sync cursor and initialized flag.
 */
package com.obmeren.base.db.db

data class CmdSyncCursor(
    val channelId: String,
    val channelType: Int,
    val savedSeq: Long,
    val syncCursor: Long,
    val initialized: Boolean,
)
