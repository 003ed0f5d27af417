/*
 * Response listing expired and refreshed file paths; isExpired looks only at the expired list.
 */
package com.chat.api.entity.oss

import com.chat.base.base.BaseResponse

/**
 * 文件path是否过期
 */
data class FileExpired(
    val expired_paths: List<String>,
    val refreshed_paths: List<String>,
) : BaseResponse() {
    fun isExpired(): Boolean {
        return expired_paths.isNotEmpty()
    }
}
