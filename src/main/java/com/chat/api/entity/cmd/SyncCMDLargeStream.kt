/*
 * Per-channel result: messages, next_message_seq and more, each defaulting to empty or zero.
 */
package com.chat.api.entity.cmd

data class SyncCMDLargeStream(
    val channel_id: String = "",
    val channel_type: Int = 0,
    val messages: List<SyncMsg> = emptyList(),
    val next_message_seq: Long = 0,
    val more: Int = 0,
)
