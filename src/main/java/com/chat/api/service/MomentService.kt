package com.chat.api.service

import com.chat.api.entity.moment.MomentCommentNetwork
import com.chat.api.entity.moment.MomentNetwork
import com.chat.api.entity.moment.MomentSettingNetwork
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
 * Moments feed: pages of posts, publishing, likes, comments, deletion and the per-user privacy
 * switches.
 */
interface MomentService {
    @GET("moments")
    suspend fun list(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int,
        @Query("version") version: Long,
        @Query("limit") limit: Int
    ): List<MomentNetwork>

    @GET("moments")
    suspend fun listByUid(
        @Query("page_index") pageIndex: Int,
        @Query("page_size") pageSize: Int,
        @Query("uid") uid: String,
        @Query("version") version: Long,
        @Query("limit") limit: Int
    ): List<MomentNetwork>

    @GET("moments/{moment_no}")
    suspend fun detail(@Path("moment_no") momentNo: String): MomentNetwork

    @POST("moments")
    suspend fun publish(@Body body: JsonObject): CommonResponse

    @PUT("moments/{moment_no}/like")
    suspend fun like(@Path("moment_no") momentNo: String): CommonResponse

    @PUT("moments/{moment_no}/unlike")
    suspend fun unlike(@Path("moment_no") momentNo: String): CommonResponse

    @POST("moments/{moment_no}/comments")
    suspend fun comments(@Path("moment_no") momentNo: String, @Body body: JsonObject): MomentCommentNetwork

    @DELETE("moments/{moment_no}")
    suspend fun delete(@Path("moment_no") momentNo: String?): CommonResponse

    @DELETE("moments/{moment_no}/comments/{comment_id}")
    suspend fun deleteReply(@Path("moment_no") momentNo: String, @Path("comment_id") commentId: String): CommonResponse

    @GET("moments/setting/{uid}")
    suspend fun momentSetting(@Path("uid") uid: String): MomentSettingNetwork

    @PUT("moments/setting/hidemy/{uid}/{on}")
    suspend fun hideMy(@Path("uid") uid: String, @Path("on") on: Int): CommonResponse

    @PUT("moments/setting/hidehis/{uid}/{on}")
    suspend fun hideHis(@Path("uid") uid: String, @Path("on") on: Int): CommonResponse
}
