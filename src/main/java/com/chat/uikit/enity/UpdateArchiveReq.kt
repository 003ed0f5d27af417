/*
 * Wraps a ChannelArchive list and inherits whatever members BaseResponse declares.
 */
package com.chat.uikit.enity

import com.chat.base.base.BaseResponse
import com.chat.base.db.room.archive.ChannelArchive

data class UpdateArchiveReq(val archive_list: List<ChannelArchive>) : BaseResponse()
