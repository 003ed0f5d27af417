/*
 * Bundles the arguments that the popup click passes to FavoriteCoordinator.addFavorite, including
 * an Activity.
 */
package com.chat.favorite

import android.app.Activity
import com.google.gson.JsonObject

data class FavoriteAddPayload(
    val type: Int,
    val uniqueKey: String,
    val authorUid: String,
    val authorName: String,
    val payload: JsonObject,
    val activity: Activity,
)
