/*
 * Holds one conversation sync request; limit and the paging fields may be omitted and default to
 * 0, "0", "1" and empty.
 */
package com.chat.api.entity.conversation

data class ConversationSyncReq(
    val device_uuid: String,
    val last_msg_seqs: String,
    val msg_count: Int,
    val version: Long,
    val limit: Int = 0,
    val update_page_version: String = "0",
    val page_version: String = "1",
    val page_channel_id: String = ""
)
