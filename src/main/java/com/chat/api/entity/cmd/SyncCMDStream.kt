/*
 * One stream's page: messages, next_message_seq and more, each defaulting to empty or zero.
 */
package com.chat.api.entity.cmd

data class SyncCMDStream(
    val messages: List<SyncMsg> = emptyList(),
    val next_message_seq: Long = 0,
    val more: Int = 0,
)
