/*
 * Holds the three downloaded files; each is null when its download failed.
 */
package com.chat.base.log.uploadlog.media

import java.io.File

data class MediaDownloadResult(
    val svgaFile: File?,
    val cdnFile: File?,
    val avatarFile: File?
)
