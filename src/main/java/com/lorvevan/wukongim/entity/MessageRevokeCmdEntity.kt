/*
 * Gson-mapped payload of a message revoke command, binding snake_case JSON keys to camelCase
 * properties through @SerializedName.
 */
package com.lorvevan.wukongim.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageRevokeCmdEntity(
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("channel_type")
    val channelType: Int,
    @SerializedName("client_msg_no")
    val clientMsgNo: String,
    @SerializedName("message_id")
    val messageId: String,
    @SerializedName("revoke")
    val revoke: Boolean,
    @SerializedName("revoker")
    val revoker: String,
)
