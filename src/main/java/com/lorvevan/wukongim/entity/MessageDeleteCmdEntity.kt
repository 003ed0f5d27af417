/*
 * A Gson-mapped command payload naming a channel and the IDs of its messages to delete. @Keep
 * keeps the class through code shrinking.
 */
package com.lorvevan.wukongim.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageDeleteCmdEntity(
    @SerializedName("channel_id") val channelId: String,
    @SerializedName("channel_type") val channelType: String,
    @SerializedName("message_ids") val messageIds: List<String>
)
