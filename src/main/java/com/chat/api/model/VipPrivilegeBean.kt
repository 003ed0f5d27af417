/*
 * Describes one VIP privilege, read by Gson from snake_case keys and Parcelable so it can be
 * passed between Android components.
 */
package com.chat.api.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Each black_ field parallels the icon, image or background URL above, and every field defaults to
 * an empty string.
 */
@Parcelize
data class VipPrivilegeBean(
    @SerializedName("title") val title: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("icon_url") val iconUrl: String = "",
    @SerializedName("img_url") val imgUrl: String = "",
    @SerializedName("background_url") val backgroundUrl: String = "",
    @SerializedName("black_icon_url") val blackIconUrl: String = "",
    @SerializedName("black_img_url") val blackImgUrl: String = "",
    @SerializedName("black_background_url") val blackBackgroundUrl: String = "",
) : Parcelable
