/*
 * Picks image, video or generic file for a MIME type, each with a display label.
 */
package com.solsario.faychat.share

sealed class FileCategory(val displayName: String) {
    data object Image : FileCategory("图片")
    data object Video : FileCategory("视频")  
    data object File : FileCategory("文件")
    
    companion object {
        fun fromMimeType(mimeType: String): FileCategory {
            // Only the top-level part counts, so "image/png" gives Image.
            return when (mimeType.substringBefore("/")) {
                "image" -> Image
                "video" -> Video
                else -> File
            }
        }
    }
}
