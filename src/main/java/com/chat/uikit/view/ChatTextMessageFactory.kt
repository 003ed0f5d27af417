/*
 * Builds a WKTextContent from message text, turning mention uids into a mention-all flag plus
 * individual uids, and attaches the given entities.
 */
package com.chat.uikit.view

import com.chat.api.entity.message.WKMentionInfo
import com.chat.api.entity.message.WKMsgEntity
import com.chat.api.entity.message.content.WKTextContent

object ChatTextMessageFactory {

    private const val MENTION_ALL_UID = "-1"

    fun buildTextContent(
        text: String,
        mentionUids: List<String>?,
        entities: List<WKMsgEntity>
    ): WKTextContent {
        val textContent = WKTextContent(text)
        // Null or empty mentionUids leaves mentionInfo unset; a list holding only "-1" still sets
        // mentionInfo, with empty uids.
        if (!mentionUids.isNullOrEmpty()) {
            val realMentionUids = ArrayList<String>(mentionUids.size)
            for (uid in mentionUids) {
                // E.g. ["-1","a"] gives mentionAll 1 and uids ["a"].
                if (uid == MENTION_ALL_UID) {
                    textContent.mentionAll = 1
                } else {
                    realMentionUids.add(uid)
                }
            }
            textContent.mentionInfo = WKMentionInfo().apply {
                uids = realMentionUids
            }
        }
        textContent.entities = entities
        return textContent
    }
}
