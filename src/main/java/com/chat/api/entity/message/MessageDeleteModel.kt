/*
 * Holds one required list of message ids, with no default.
 */
package com.chat.api.entity.message

data class MessageDeleteModel(
    val message_ids: List<String>,
)
