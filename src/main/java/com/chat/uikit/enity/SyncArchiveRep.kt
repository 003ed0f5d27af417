/*
 * Response holding a ChannelArchive list, with status and message both optional and defaulting to
 * null.
 */
package com.chat.uikit.enity

import com.chat.base.db.room.archive.ChannelArchive

data class SyncArchiveRep(val archive_list: List<ChannelArchive>, val status: Int?=null, val msg: String?=null)
