package com.lorvevan.wukongim.kotlin.entity

/**
 * Body of message/pinned/sync (pins changed after version) and message/pinned/clear.
 */
data class SyncPinnedReq(
    val channel_id: String,
    val channel_type: Byte,
    val version: Long = 0
)
