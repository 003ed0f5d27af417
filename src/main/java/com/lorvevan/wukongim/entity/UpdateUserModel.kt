/*
 * Holds a channel id and type together with three lists of user ids, named banned, blacklist and
 * destroyed.
 */
package com.lorvevan.wukongim.entity

data class UpdateUserModel(
    val banned_uids: List<String>,
    val blacklist_uids: List<String>,
    val channel_id: String,
    val channel_type: String,
    val destroyed_uids: List<String>
)
