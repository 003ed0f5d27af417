/*
 * Rebuilds mention entities for message text that is being edited. resolve keeps the well-formed
 * mention entities already on the current content. If none of them are usable, it scans the text
 * for @ tokens and pairs them with the mention metadata of the current content or, failing that,
 * of the old content. findNextMentionRange does the token scanning, and hasMentionMetadata decides
 * which content supplies the uids.
 */
package com.chat.base.msgitem

import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsgEntity
import com.chat.base.msg.ChatContentSpanType

/**
 * 编辑消息时的 mention entity 恢复策略。
 *
 * 正文里的有效 @ 按 mentionAll/mentionInfo 转成 ChatContentSpanType.mention entity。
 */
object MentionEditEntityResolver {

    private const val MENTION_ALL_UID = "-1"

    @JvmStatic
    fun resolve(text: String?, currentContent: WKMessageContent?, oldContent: WKMessageContent?): List<WKMsgEntity> {
        val value = text.orEmpty()
        // A null or empty text gives no entities.
        if (value.isEmpty()) return emptyList()

        val entitiesFromContent = validMentionEntities(value, currentContent)
        // Existing entities win whenever at least one of them passes the bounds check, and the
        // text is not scanned again.
        if (entitiesFromContent.isNotEmpty()) return entitiesFromContent

        val mentionSourceContent = when {
            hasMentionMetadata(currentContent) -> currentContent
            hasMentionMetadata(oldContent) -> oldContent
            else -> null
        }
        if (!hasMentionMetadata(mentionSourceContent)) return emptyList()

        // Uids are matched to tokens by order: for "@a hi @b @c" with uids [u1, u2], @a gets u1,
        // @b gets u2, and @c gets no entity.
        val mentionUids = mentionSourceContent?.mentionInfo?.uids ?: emptyList()
        var uidIndex = 0
        val resolvedEntities = mutableListOf<WKMsgEntity>()
        var scanStart = 0
        while (scanStart < value.length) {
            val range = findNextMentionRange(value, scanStart, includeAll = true) ?: break
            // Moving scanStart to the token's end makes each pass progress, so the loop ends.
            scanStart = range.last() + 1
            // range 的结束位置不包含在内
            val rawMention = value.substring(range.first(), range.last())
            val mentionUid = when {
                // An @All token becomes uid "-1" only when mentionAll is 1. It never uses up a
                // uid, so the ordinal pairing of named mentions stays aligned.
                isMentionAll(rawMention) && mentionSourceContent?.mentionAll == 1 -> MENTION_ALL_UID
                !isMentionAll(rawMention) && uidIndex < mentionUids.size -> mentionUids[uidIndex++]
                else -> null
            }
            mentionUid?.let {
                resolvedEntities.add(
                    WKMsgEntity().apply {
                        type = ChatContentSpanType.mention
                        offset = range.first()
                        // The length includes the @ sign, so "@bob" at index 3 gives offset 3 and
                        // length 4.
                        length = range.last() - range.first()
                        this.value = it
                    }
                )
            }
        }
        return resolvedEntities
    }

    @JvmStatic
    fun findNextMentionRange(text: String, startIndex: Int, includeAll: Boolean): IntArray? {
        // A negative start is clamped to 0.
        var searchIndex = startIndex.coerceAtLeast(0)
        while (searchIndex < text.length) {
            val atIndex = text.indexOf('@', searchIndex)
            if (atIndex < 0) return null

            val nameStart = atIndex + 1
            if (nameStart < text.length && !text[nameStart].isWhitespace() && !isEmailAtSign(text, atIndex)) {
                var nameEnd = nameStart
                // The token runs to the next whitespace or the end of the text, so trailing
                // punctuation stays in it: "@bob," has length 5.
                while (nameEnd < text.length && !text[nameEnd].isWhitespace()) {
                    nameEnd++
                }
                val rawMention = text.substring(atIndex, nameEnd)
                // With includeAll false, @All tokens are passed over and the search continues.
                if (includeAll || !isMentionAll(rawMention)) {
                    return intArrayOf(atIndex, nameEnd)
                }
            }
            // Scanning resumes just after the rejected @, so an @ inside the skipped token can
            // still start a match.
            searchIndex = nameStart
        }
        return null
    }

    @JvmStatic
    fun hasMentionMetadata(content: WKMessageContent?): Boolean {
        return content != null && (content.mentionAll == 1 || !content.mentionInfo?.uids.isNullOrEmpty())
    }

    private fun validMentionEntities(text: String, content: WKMessageContent?): MutableList<WKMsgEntity> {
        val entities = content?.entities ?: emptyList()
        val result = mutableListOf<WKMsgEntity>()
        for (entity in entities) {
            // Entities that no longer fit the current text are dropped, for example offset 8 with
            // length 4 against a 10-character text.
            if (entity != null && entity.type == ChatContentSpanType.mention && entity.offset >= 0 && entity.length > 0 && entity.offset + entity.length <= text.length) {
                result.add(entity)
            }
        }
        return result
    }

    private fun isEmailAtSign(text: String, atIndex: Int): Boolean {
        if (atIndex == 0) return false
        val prev = text[atIndex - 1]
        return prev.isLetterOrDigit() || prev in "._%+-"
    }

    private fun isMentionAll(rawMention: String): Boolean {
        // "@All" matches in any case and "@所有人" matches exactly. Because tokens keep trailing
        // punctuation, "@All," does not count.
        return rawMention.equals("@All", ignoreCase = true) || rawMention == "@所有人"
    }
}
