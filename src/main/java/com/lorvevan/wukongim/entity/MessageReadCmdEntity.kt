package com.lorvevan.wukongim.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 已读回执
 */
@Keep
data class MessageReadCmdEntity(
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("channel_type")
    val channelType: Int,
    @SerializedName(
        value = "message_read_map",
        alternate = ["message_ids"]
    )
    val messageReadMap: Map<String, Long> = mapOf(), // 消息id Map
)
