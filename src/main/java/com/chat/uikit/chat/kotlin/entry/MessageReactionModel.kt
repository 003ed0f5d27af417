/*
 * Pairs BaseResponse with a list of synced message reactions it carries.
 */
package com.chat.uikit.chat.kotlin.entry

import com.chat.api.entity.reaction.WKSyncMsgReaction
import com.chat.base.base.BaseResponse

data class MessageReactionModel(
    val reactionMsgList: List<WKSyncMsgReaction>
) : BaseResponse()
