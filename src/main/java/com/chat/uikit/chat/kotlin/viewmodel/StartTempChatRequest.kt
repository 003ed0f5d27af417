/*
 * Starts a temporary chat through userService, sending channelId as the JSON field to_uid.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.base.base.BaseResponse
import com.google.gson.JsonObject

internal suspend fun ChatViewModel.startTempChatRequest(channelId: String): BaseResponse {
    return userService.startTempChat(JsonObject().apply {
        addProperty("to_uid", channelId)
    })
}
