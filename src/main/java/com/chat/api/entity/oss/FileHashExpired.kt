/*
 * Response listing expired and refreshed file hashes; isExpired ignores the refreshed list
 * entirely.
 */
package com.chat.api.entity.oss

import com.chat.base.base.BaseResponse

/**
 * 文件hash是否过期
 */
data class FileHashExpired(
    val expired_hashs: List<String>,
    val refreshed_hashs: List<String>,
) : BaseResponse() {
    fun isExpired(): Boolean {
        return expired_hashs.isNotEmpty()
    }
}
