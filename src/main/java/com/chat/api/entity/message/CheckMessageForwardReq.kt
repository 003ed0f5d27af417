/*
 * Holds one required list of person channel ids, with no default.
 */
package com.chat.api.entity.message

data class CheckMessageForwardReq(
    val person_channel_ids: List<String>,
)
