/*
 * Builds a comment body and posts it for a moment through the default API executor. On success it
 * appends the comment locally with the returned id.
 */
package com.chat.moments.activities

import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.moments.entity.MomentsReply
import com.google.gson.JsonObject

suspend fun MomentsActivity.sendComment(
    momentNo: String,
    content: String,
    reply: MomentsReply?,
) {
    // With a null reply, all three reply fields are still sent, each as an empty string.
    val body = JsonObject().apply {
        addProperty("reply_comment_id", reply?.sid ?: "")
        addProperty("reply_uid", reply?.uid ?: "")
        addProperty("reply_name", reply?.name ?: "")
        addProperty("content", content)
    }
    when (val result = ApiCallExecutors.default.execute { requestComment(momentNo, body) }) {
        is ApiResult.Success -> appendComment(content, result.data.id, reply)
        is ApiResult.Error -> showToastMessage(result.exception.message)
    }
}
