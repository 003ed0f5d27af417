package com.chat.base.media

enum class MediaMessageKind {
    FILE,
    IMAGE,
    GIF,
    VIDEO;

    companion object {
        private val imageExtensions = setOf("avif", "bmp", "heic", "heif", "jpeg", "jpg", "png", "webp")
        private val videoExtensions = setOf("3gp", "avi", "m4v", "mkv", "mov", "mp4", "webm")

        /**
         * The MIME type is trimmed and lowercased first, so " IMAGE/GIF" gives GIF. A specific
         * non-media type such as "application/pdf" returns FILE even for "a.jpg".
         */
        fun from(mimeType: String?, fileName: String?): MediaMessageKind {
            val normalizedMime = mimeType.orEmpty().trim().lowercase()
            when {
                normalizedMime == "image/gif" -> return GIF
                normalizedMime.startsWith("image/") -> return IMAGE
                normalizedMime.startsWith("video/") -> return VIDEO
                normalizedMime.isNotEmpty() &&
                    normalizedMime != "*/*" &&
                    normalizedMime != "application/octet-stream" -> return FILE
            }

            // A name with no dot yields an empty extension and so FILE. "clip.MP4" becomes "mp4",
            // which gives VIDEO.
            val extension = fileName.orEmpty().substringAfterLast('.', "").lowercase()
            return when (extension) {
                "gif" -> GIF
                in imageExtensions -> IMAGE
                in videoExtensions -> VIDEO
                else -> FILE
            }
        }
    }
}
