package com.chat.base.log

import com.chat.base.base.BaseResponse
import com.chat.base.net.entity.UploadFileUrl
import com.chat.base.net.entity.UploadResultEntity
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * The server's client-log collection: the pending upload tasks for this user, the upload URL
 * for a log file, the upload itself, and the report that a task is done.
 */
interface LogServiceKt {

    /** The tasks the server asks this client to upload (one per log date). */
    class UploadLogTasks(val items: List<UploadLogTaskEntity>? = null) : BaseResponse()

    @GET("log/upload/tasks")
    suspend fun getUploadLogTask(): UploadLogTasks

    @GET
    suspend fun getUploadFileUrl(@Url url: String): UploadFileUrl

    @Multipart
    @POST
    suspend fun upload(@Url url: String, @Part file: MultipartBody.Part): UploadResultEntity

    @POST("log/upload/finish")
    suspend fun postUploadLogFinish(@Body body: JsonObject): BaseResponse
}
