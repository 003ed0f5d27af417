/*
 * Converts the stored action string and content JSON of a moments message into the enum and
 * content values the list shows. Unknown, empty or malformed input gives a default value instead
 * of throwing.
 */
@file:JvmName("MomentsMsgListViewModelKt")

package com.chat.moments.activities

import org.json.JSONObject

/**
 * The match is exact and case-sensitive, so "Like" or null both map to OTHER.
 */
fun parseAction(actionString: String?): MomentsAction {
    return when (actionString) {
        "like" -> MomentsAction.LIKE
        "comment" -> MomentsAction.COMMENT
        else -> MomentsAction.OTHER
    }
}

fun parseContent(contentJson: String?): MomentsContent {
    if (contentJson.isNullOrBlank()) return MomentsContent()
    return try {
        val json = JSONObject(contentJson)
        val imgs = json.optJSONArray("imgs")
        // Only the first entry of imgs is used as the media URL.
        val imgUrl = if (imgs != null && imgs.length() > 0) imgs.optString(0) else ""
        val videoUrl = json.optString("video_conver_path")
        val momentContent = json.optString("moment_content")

        // Images take priority over video. Content with both an imgs entry and a video_conver_path
        // becomes IMAGE with the image URL.
        when {
            imgUrl.isNotBlank() -> MomentsContent(
                text = momentContent,
                mediaUrl = imgUrl,
                type = MomentsContentType.IMAGE
            )

            videoUrl.isNotBlank() -> MomentsContent(
                text = momentContent,
                mediaUrl = videoUrl,
                type = MomentsContentType.VIDEO
            )

            else -> MomentsContent(text = momentContent)
        }
    } catch (e: Throwable) {
        // Malformed JSON gives default content, so the text is lost too.
        MomentsContent()
    }
}
