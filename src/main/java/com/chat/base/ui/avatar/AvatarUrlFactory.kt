/*
 * Turns an AvatarSource into a storage path, into a full avatar URL via MediaUrlHelp, or into a
 * resized thumbnail URL derived from that full URL.
 */
package com.chat.base.ui.avatar

import com.chat.api.help.MediaUrlHelp
import wkim.errors.ArgumentErrors

object AvatarUrlFactory {

    @JvmStatic
    fun buildPath(source: AvatarSource): String {
        // Type 1 maps to users/, and every other type maps to groups/.
        return if (source.channelType.toInt() == 1) {
            "users/${source.channelId}/avatar"
        } else {
            "groups/${source.channelId}/avatar"
        }
    }

    @JvmStatic
    fun buildUrl(source: AvatarSource): String {
        return MediaUrlHelp.getAvatarUrl(source.channelId, source.channelType)
    }

    @JvmStatic
    fun buildThumbnailUrl(source: AvatarSource, targetSize: Int): String {
        // Non-positive sizes are reported through ArgumentErrors.fail.
        if (targetSize <= 0) {
            ArgumentErrors.fail("targetSize must be greater than 0")
        }
        val url = buildUrl(source)
        // Keeps any existing query string: a URL that already contains ? gets &x-oss-process=...,
        // otherwise ? is used. A targetSize of 64 yields w_64, and quality is fixed at 80.
        val separator = if (url.contains("?")) "&" else "?"
        return "$url${separator}x-oss-process=image/resize,w_$targetSize/quality,q_80"
    }
}
