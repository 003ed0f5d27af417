package com.chat.advanced.service

import com.chat.advanced.entity.ChatBgEntity
import com.chat.advanced.entity.MsgReadDetailEntity
import com.chat.base.base.CommonResponse
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Server calls of the advanced chat features: chat backgrounds, read receipts, reactions. The paths
 * follow the tree's own services: app-wide lists under common/, message calls under message/ (as
 * message/readed), reactions under reaction/ (as reaction/sync).
 */
interface AdvancedService {

    /** The chat backgrounds offered to every user. */
    @GET("common/chatbg")
    suspend fun chatBGList(): List<ChatBgEntity>

    /** One page of the members who have read (readed 1) a group message. */
    @GET("message/{message_id}/receipt")
    suspend fun receipt(
        @Path("message_id") messageId: String,
        @Query("readed") readed: Int,
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int,
        @Query("channel_id") channelId: String,
        @Query("channel_type") channelType: Byte,
    ): List<MsgReadDetailEntity>

    /** Adds (or takes back) the user's emoji reaction to a message. */
    @POST("reaction")
    suspend fun reactionsMsg(@Body body: JsonObject): CommonResponse
}
