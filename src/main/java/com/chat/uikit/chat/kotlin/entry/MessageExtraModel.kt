/*
 * Pairs BaseResponse with the list of synced message extras it carries.
 */
package com.chat.uikit.chat.kotlin.entry

import com.chat.api.entity.message.WKSyncExtraMsg
import com.chat.base.base.BaseResponse

data class MessageExtraModel(
    val extraMsgList: List<WKSyncExtraMsg>
) : BaseResponse()
