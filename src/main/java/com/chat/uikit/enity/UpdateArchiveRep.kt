/*
 * Archive record where name and is_deleted are required, while index, id and version may be
 * omitted as null.
 */
package com.chat.uikit.enity

data class UpdateArchiveRep(
    val archive_channel_index: Int?=null,
    val archive_channel_name: String,
    val channel_archive_id:Long?=null,
    val is_deleted: Int,
    val version: Long?=null,
)
