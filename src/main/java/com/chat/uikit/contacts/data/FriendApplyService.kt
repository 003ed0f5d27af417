package com.chat.uikit.contacts.data

import com.chat.base.base.CommonResponse
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Accepting a friend request: the request's token goes in the body.
 */
interface FriendApplyService {
    @POST("friend/sure")
    suspend fun sureFriendApply(@Body body: JsonObject): CommonResponse
}
