package com.chat.advanced.ui.search

import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.help.MediaUrlHelp
import com.lorvevan.wukongim.msgmodel.WKNote2Content
import java.io.File

/**
 * Returns null for a message with no content model, which mergeMemberMessages also drops.
 * Otherwise the content type picks the preview kind.
 */
suspend fun buildMemberMessageUiItem(msg: WKMsg): ChatWithMemberMessageUiItem? {
    val content = msg.baseContentMsgModel ?: return null
    val key = messageStableKey(msg)
    return when (content) {
        is WKNote2Content -> ChatWithMemberMessageUiItem(
            key,
            msg,
            MemberMessagePreviewKind.NOTE,
            notePreviewSummary(content),
        )
        is WKImageContent -> {
            val localPath = content.localPath
            // A stored local path is used only if the file still exists. Otherwise the thumbnail
            // is resolved remotely.
            if (localPath != null && File(localPath).exists()) {
                ChatWithMemberMessageUiItem(
                    key,
                    msg,
                    MemberMessagePreviewKind.IMAGE,
                    memberMessageDisplayContent(content),
                    content.localPath ?: "",
                )
            } else {
                val hash = content.hash
                // Without a hash, the thumbnail URL is built from content.url at
                // MEMBER_MEDIA_THUMBNAIL_WIDTH. With a hash, the helper resolves the Small size.
                if (hash.isNullOrBlank()) {
                    ChatWithMemberMessageUiItem(
                        key,
                        msg,
                        MemberMessagePreviewKind.IMAGE,
                        memberMessageDisplayContent(content),
                        MediaUrlHelp.buildMediaUrl(
                            content.url,
                            MEMBER_MEDIA_THUMBNAIL_WIDTH,
                        ) ?: "",
                    )
                } else {
                    val thumbnailUrl = MediaUrlHelp.getMediaLocalPathOrUrl(
                        content,
                        PhotoSize.Size.Small,
                    ) ?: ""
                    ChatWithMemberMessageUiItem(
                        key,
                        msg,
                        MemberMessagePreviewKind.IMAGE,
                        memberMessageDisplayContent(content),
                        thumbnailUrl,
                    )
                }
            }
        }
        is WKVideoContent -> ChatWithMemberMessageUiItem(
            key,
            msg,
            MemberMessagePreviewKind.VIDEO,
            memberMessageDisplayContent(content),
            MediaUrlHelp.getVideoPath(content) ?: "",
        )
        else -> ChatWithMemberMessageUiItem(
            key,
            msg,
            MemberMessagePreviewKind.TEXT,
            memberMessageDisplayContent(content),
        )
    }
}

fun memberMessageDisplayContent(content: WKMessageContent): String {
    return content.displayContent ?: ""
}

// A full page of results means more messages may follow.
fun memberMessagesHasMore(loadedCount: Int): Boolean {
    // Exactly 20 still reports more, so the next load, even if it returns nothing, is what ends
    // paging.
    return loadedCount >= 20
}

// Drops messages without content and keeps the first message for each stable key.
fun mergeMemberMessages(existing: List<WKMsg>, incoming: List<WKMsg>): List<WKMsg> {
    // Existing messages come first, so on a duplicate key the already-loaded copy is kept and the
    // incoming one is dropped.
    return (existing + incoming)
        .filter { it.baseContentMsgModel != null }
        .distinctBy { messageStableKey(it) }
}

fun messageStableKey(msg: WKMsg): String {
    // A blank clientMsgNO counts as missing. The key then falls back to orderSeq, e.g. orderSeq 42
    // gives "order_42".
    val clientMsgNO = msg.clientMsgNO?.takeIf { it.isNotBlank() }
    if (clientMsgNO != null) return clientMsgNO
    return "order_" + msg.orderSeq
}

fun nextMemberMessageCursor(messages: List<WKMsg>): Long {
    // The next page is requested after the last loaded orderSeq. An empty list gives 0.
    return messages.lastOrNull()?.orderSeq ?: 0L
}

fun notePreviewSummary(content: WKNote2Content): String {
    // Blank counts as absent: summary, then title, then display content.
    val summary = content.summary.orEmpty()
    if (summary.isNotBlank()) return summary
    val title = content.title.orEmpty()
    if (title.isNotBlank()) return title
    return memberMessageDisplayContent(content)
}

// Prefers a non-blank preferred name, then a non-blank name, then the fallback.
fun resolveMemberName(name: String?, fallback: String?, preferredName: String?): String {
    val preferred = preferredName?.takeIf { it.isNotBlank() }
    if (preferred != null) return preferred
    val resolved = name?.takeIf { it.isNotBlank() }
    return resolved ?: fallback ?: ""
}

private const val MEMBER_MEDIA_THUMBNAIL_WIDTH = 24
