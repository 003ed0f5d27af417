/*
 * Posts a comment body for a moment number through a MomentService obtained from NetworkRuntime,
 * and returns the service's comment result.
 */
package com.chat.moments.activities

import com.chat.api.entity.moment.MomentCommentNetwork
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.MomentService
import com.google.gson.JsonObject

suspend fun requestComment(
    momentNo: String,
    body: JsonObject,
): MomentCommentNetwork = NetworkRuntime.createService(MomentService::class.java).comments(momentNo, body)
