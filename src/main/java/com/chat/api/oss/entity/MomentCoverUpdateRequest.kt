package com.chat.api.oss.entity

/**
 * 更新朋友圈封面
 */
data class MomentCoverUpdateRequest(val moment_cover: String)
