package com.chat.base.capability.favorite

import android.app.Activity
import com.google.gson.JsonObject

/**
 * 添加收藏请求参数
 */
data class FavoriteAddRequest(
    val type: Int,
    val uniqueKey: String,
    val authorUid: String,
    val authorName: String,
    val payload: JsonObject,
    val activity: Activity
)
