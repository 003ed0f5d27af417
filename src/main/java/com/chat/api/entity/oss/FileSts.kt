package com.chat.api.entity.oss

/**
 * 文件的sts
 */
data class FileSts(
    val access_key_id: String,
    val access_key_secret: String,
    val expiration: String,
    val security_token: String
)
