/*
 * Plain holder pairing a memo id and version with a message_seq and channel; all fields default to
 * null.
 */
package com.chat.base.db.memo.entry

data class MessageMemoRecordEntry(
    var memo_id: String? = null,
    var version: Int? = null,
    var message_seq: Int? = null,
    var channel_id: String? = null,
    var channel_type: Int? = null
)
