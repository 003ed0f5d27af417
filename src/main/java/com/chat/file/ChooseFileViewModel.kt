package com.chat.file

import java.util.ArrayList
import java.util.HashSet
import java.util.Locale

const val MAX_SELECTED_ATTACHMENTS = 9
private const val RECENT_ATTACHMENT_LIMIT = 20
internal val RECENT_ATTACHMENT_TYPES = intArrayOf(8, 2, 3, 5)

/** Keeps the first element for each key, preserving order. */
fun <T> distinctByKey(list: List<T>, selector: (T) -> String): List<T> {
    val seen = HashSet<String>()
    val result = ArrayList<T>()
    for (item in list) {
        // add is false for a repeated key, so later duplicates are dropped.
        if (seen.add(selector(item))) {
            result.add(item)
        }
    }
    return result
}

/** Formats a duration in seconds as m:ss, or an empty string when not positive. */
fun formatDuration(seconds: Long): String {
    if (seconds <= 0L) {
        return ""
    }
    // 125 seconds gives 2:05; Locale.ROOT keeps ASCII digits whatever the device locale.
    return String.format(Locale.ROOT, "%d:%02d", seconds / 60L, seconds % 60L)
}

/** Uses the preview source when present, otherwise falls back to whether an open source exists. */
fun canPreview(previewSource: String?, openSource: String?, check: (String) -> Boolean): Boolean {
    if (!previewSource.isNullOrEmpty()) {
        return check(previewSource)
    }
    return !openSource.isNullOrEmpty()
}

fun <T> limitSelection(list: List<T>, limit: Int = MAX_SELECTED_ATTACHMENTS): List<T> {
    // A negative limit becomes zero, since take throws on negative counts.
    return list.take(limit.coerceAtLeast(0))
}

/** Adds or removes the id; adding is refused once the limit is reached. */
fun toggleAttachmentSelection(
    selected: List<String>,
    clientMsgNo: String,
    limit: Int = MAX_SELECTED_ATTACHMENTS
): AttachmentSelectionResult {
    if (selected.contains(clientMsgNo)) {
        // Removal is always allowed, even when the list exceeds the limit.
        return AttachmentSelectionResult(selected - clientMsgNo, true)
    }
    // A limit of zero or less refuses every addition.
    if (selected.size >= limit) {
        return AttachmentSelectionResult(selected, false)
    }
    return AttachmentSelectionResult(selected + clientMsgNo, true)
}
