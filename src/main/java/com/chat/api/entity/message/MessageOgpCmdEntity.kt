package com.chat.api.entity.message

import androidx.annotation.Keep
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 *  message ogp cmd entity
 */
@Keep
internal data class MessageOgpCmdEntity(
    /**
     * message channel id
     */
    @SerializedName("channel_id")
    val channelId: String,
    /**
     * message channel type
     */
    @SerializedName("channel_type")
    val channelType: String,
    /**
     * message id
     */
    @SerializedName("message_id")
    val messageId: String,
) {

    /**
     * message ogp data
     */
    @Keep
    @Parcelize
    data class Ogp(
        /**
         * url title
         */
        @SerializedName("title")
        val title: String,
        /**
         * url image
         */
        @SerializedName("image")
        val image: String,
        /**
         * url description
         */
        @SerializedName("description")
        val description: String,
        /**
         * url site name
         */
        @SerializedName("site_name")
        val siteName: String,
    ) : Parcelable
}
