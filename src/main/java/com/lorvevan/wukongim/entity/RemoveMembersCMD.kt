package com.lorvevan.wukongim.entity

/**
 * Names the channel and the mutable list of uids removed from it.
 */
data class RemoveMembersCMD(
    val channel_id: String,
    val channel_type: String,
    val uids: MutableList<String>
)
