/*
 * Pairs the success flag and path of one chat image upload with its source UploadImage.
 */
package com.chat.api.oss.entity

import com.chat.api.oss.upload.image.ImageOssUploadImpl

internal data class ChatImageUploadResult(
    val isSuccess: Boolean,
    val path: String?, val uploadImage: ImageOssUploadImpl.UploadImage,
)
