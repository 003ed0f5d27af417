package com.chat.advanced.ui.search

import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.message.WKMessageContent

fun recordDisplayContent(content: WKMessageContent?): String =
    content?.getDisplayContent().orEmpty()

fun recordMemberDisplayName(member: WKChannelMember?): String = when {
    member == null -> ""
    !member.memberRemark.isNullOrBlank() -> member.memberRemark
    else -> member.memberName.orEmpty()
}

fun recordSearchSnippet(content: String, query: String, maxChars: Int = 80): String {
    val normalized = content.replace(Regex("\\s+"), " ").trim()
    if (maxChars <= 0) return ""
    // Widened to the query length so that a long query still fits whole.
    val window = maxOf(maxChars, query.length)
    if (normalized.length <= window) return normalized
    val matchStart = normalized.indexOf(query, ignoreCase = true)
    // Start a third of the window before the match, kept inside the text: length 200, window 80,
    // match at 100 gives 74..154.
    val start = if (matchStart >= 0) {
        (matchStart - window / 3).coerceIn(0, normalized.length - window)
    } else {
        0
    }
    val end = (start + window).coerceAtMost(normalized.length)
    return buildString {
        if (start > 0) append('…')
        append(normalized, start, end)
        if (end < normalized.length) append('…')
    }
}

fun RecordSearchResultUiItem.withGroupMember(member: WKChannelMember): RecordSearchResultUiItem {
    val memberName = recordMemberDisplayName(member)
    return copy(
        senderName = if (isNote || memberName.isBlank()) senderName else memberName,
        avatarCacheKey = member.memberAvatarCacheKey.orEmpty().ifBlank { avatarCacheKey },
        authorName = if (isNote && memberName.isNotBlank()) memberName else authorName
    )
}
