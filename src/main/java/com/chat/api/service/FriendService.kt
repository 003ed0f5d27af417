package com.chat.api.service

import com.chat.api.entity.chanel.UserInfo
import com.chat.api.entity.friend.NewFriendEntity
import com.chat.base.base.CommonResponse
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Friends: requests, accepting one (by its token), the request records, removal, remarks and the
 * friend list sync.
 */
interface FriendService {
    @POST("friend/apply")
    suspend fun applyAddFriend(@Body body: JsonObject): CommonResponse

    @GET("friend/apply")
    suspend fun getApplyRecords(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int
    ): List<NewFriendEntity>

    @POST("friend/sure")
    suspend fun sureFriendApply(@Body body: JsonObject): CommonResponse

    @DELETE("friend/apply/{to_uid}")
    suspend fun deleteApplyRecord(@Path("to_uid") toUid: String): CommonResponse

    @DELETE("friends/{uid}")
    suspend fun deleteFriend(@Path("uid") uid: String): CommonResponse

    @PUT("friend/remark")
    suspend fun updateFriendRemark(@Body body: JsonObject): CommonResponse

    @GET("friend/sync")
    suspend fun syncFriends(
        @Query("version") version: Long,
        @Query("limit") limit: Int,
        @Query("api_version") apiVersion: Int
    ): List<UserInfo>
}
