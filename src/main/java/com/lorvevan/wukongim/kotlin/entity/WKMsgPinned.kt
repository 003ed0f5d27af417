/*
 * Data record of one pinned message in a channel, extending BaseResponse; the identifying fields
 * are read-only, while wkMsg, pinnedIndex and pinnedCount are var and can be set after
 * construction.
 */
package com.lorvevan.wukongim.kotlin.entity

import com.chat.api.entity.message.WKMsg
import com.chat.base.base.BaseResponse

data class WKMsgPinned(
    val id: Long = 0,
    val messageId: String = "",
    val messageSeq: Long = 0,
    val channelId: String = "",
    val channelType: Int = 0,
    val isDeleted: Int = 0,
    val version: Long = 0,
    val createdAt: String = "",
    val updatedAt: String = "",
    var wkMsg: WKMsg? = null,
    var pinnedIndex: Int = 0,
    var pinnedCount: Int = 0
) : BaseResponse() {
    /**
     * One-based position derived from the zero-based pinnedIndex, e.g. index 0 gives 1.
     */
    val pinnedNumber: Int
        get() = pinnedIndex + 1

    override fun toString(): String {
        // Leaves out pinnedIndex, pinnedCount and pinnedNumber.
        return "WKMsgPinned(id=$id, messageId='$messageId', messageSeq=$messageSeq, channelId='$channelId', channelType=$channelType, isDeleted=$isDeleted, version=$version, createdAt='$createdAt', updatedAt='$updatedAt', wkMsg=$wkMsg)"
    }
}
