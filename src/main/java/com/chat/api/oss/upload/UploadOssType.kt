/*
 * Describes a target channel and file type, with one subclass per kind; only Image adds nullable
 * width and height.
 */
package com.chat.api.oss.upload

import com.chat.base.global.OssFileType

/**
 * Sealed, so every subtype is declared here and a when over it needs no else branch.
 */
sealed class UploadOssType(
    open val channelId: String,
    open val channelType: Byte,
    open val type: OssFileType,
) {
    data class File(
        override val channelId: String,
        override val channelType: Byte,
        override val type: OssFileType,
    ) : UploadOssType(channelId, channelType, type)

    data class Image(
        override val channelId: String,
        override val channelType: Byte,
        override val type: OssFileType,
        val width: Int?,
        val height: Int?,
    ) : UploadOssType(channelId, channelType, type)

    /**
     * Carries exactly the same fields as File, so only the class itself tells the two apart.
     */
    data class Video(
        override val channelId: String,
        override val channelType: Byte,
        override val type: OssFileType,
    ) : UploadOssType(channelId, channelType, type)
}
