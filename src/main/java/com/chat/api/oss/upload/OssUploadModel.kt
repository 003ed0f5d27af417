/*
 * Groups one file with its hash and type; the channel and size fields are optional and default to
 * null.
 */
package com.chat.api.oss.upload

import com.chat.base.global.OssFileType
import java.io.File

data class OssUploadModel(
    val channelIDAlias: String? = null,
    val channelTypeAlias: Byte? = null,
    val widthAlias: Int? = null,
    val heightAlias: Int? = null,
    val typeAlias: OssFileType,
    val fileAlias: File,
    val fileHashAlias: String,
)
