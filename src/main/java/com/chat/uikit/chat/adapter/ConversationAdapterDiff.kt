/*
 * Computes a ConversationAdapter diff between two lists with ConversationDiffCallback and move
 * detection off, the same settings submitListWithDiff uses.
 */
package com.chat.uikit.chat.adapter

import androidx.recyclerview.widget.DiffUtil
import com.chat.uikit.enity.ConversationMsg

private fun calculateConversationDiff(
    oldList: ArrayList<ConversationMsg>,
    newList: ArrayList<ConversationMsg>
) = DiffUtil.calculateDiff(
    ConversationAdapter.ConversationDiffCallback(
        oldList,
        newList
    ),
    false
)
