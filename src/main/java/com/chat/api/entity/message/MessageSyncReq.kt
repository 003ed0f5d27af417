package com.chat.api.entity.message

import com.chat.api.net.OkHttpUtilsKt

/**
 * using for request synchronization
 */
internal data class MessageSyncReq(
    /**
     * channel ID
     */
    val channel_id: String,
    /**
     * channel type
     */
    val channel_type: Byte,
    /**
     * start message_seq
     */
    val start_message_seq: Long,
    /**
     * end message_seq
     */
    val end_message_seq: Long,
    val limit: Int,
    /**
     * data pull mode
     */
    val pull_mode: Int,
    /**
     * device uuid
     */
    val device_uuid: String = OkHttpUtilsKt.xUUID
)
