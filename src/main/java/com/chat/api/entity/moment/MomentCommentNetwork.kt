package com.chat.api.entity.moment

/*
{
	"id": "xx" // 评论id
}
 */
data class MomentCommentNetwork(
    val id: String? = null
)
