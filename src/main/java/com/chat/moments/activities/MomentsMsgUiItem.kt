/*
 * Holds one moments message row as plain values; @Immutable tells Compose these values never
 * change after construction, so it can skip recomposing rows whose item is unchanged.
 */
package com.chat.moments.activities

import androidx.compose.runtime.Immutable

@Immutable
data class MomentsMsgUiItem(
    val id: Int,
    val uid: String,
    val name: String,
    val avatarCacheKey: String,
    val momentNo: String,
    val comment: String,
    val time: String,
    val action: MomentsAction,
    val isDeleted: Boolean,
    val content: String,
    val mediaUrl: String,
    val contentType: MomentsContentType,
    val vip: Int? = null,
    val utalkExpired: Long = 0L,
)
