package com.chat.api.service

import com.chat.api.entity.sticker.Sticker
import com.chat.api.entity.sticker.StickerCategory
import com.chat.api.entity.sticker.StickerDetail
import com.chat.base.base.CommonResponse
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Sticker store and the user's sticker categories and favourite stickers.
 */
interface StickerService {
    @GET("sticker/user/category")
    suspend fun getCategoryList(): List<StickerCategory>

    @GET("sticker/user/sticker")
    suspend fun getStickerWithCategory(@Query("category") category: String): StickerDetail

    @POST("sticker/user/{category}")
    suspend fun addStickerByCategory(@Path("category") category: String): CommonResponse

    @GET("sticker/user")
    suspend fun getUserCustomSticker(): List<Sticker>

    @POST("sticker/user")
    suspend fun addSticker(@Body body: JsonObject): CommonResponse

    @HTTP(method = "DELETE", path = "sticker/user", hasBody = true)
    suspend fun deleteSticker(@Body body: JsonObject): CommonResponse
}
