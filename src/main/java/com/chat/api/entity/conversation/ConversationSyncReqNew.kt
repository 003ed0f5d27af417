/*
 * Like ConversationSyncReq but without last_msg_seqs; read positions arrive instead as a list of
 * LargeConversationReadPosition, empty by default.
 */
package com.chat.api.entity.conversation

data class ConversationSyncReqNew(
    val device_uuid: String,
    val msg_count: Int,
    val version: Long,
    val limit: Int = 0,
    val update_page_version: String = "0",
    val page_version: String = "1",
    val page_channel_id: String = "",
    val larges: List<LargeConversationReadPosition> = emptyList()
)
