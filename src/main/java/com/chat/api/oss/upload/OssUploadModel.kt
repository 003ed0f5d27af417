package com.chat.api.oss.upload

import com.chat.base.global.OssFileType
import java.io.File

/**
 * Channel and size fields may be null; type, file and fileHash must be given.
 */
data class OssUploadModel(
    val channelID: String? = null,
    val channelType: Byte? = null,
    val width: Int? = null,
    val height: Int? = null,
    val type: OssFileType,
    val file: File,
    val fileHash: String,
)
