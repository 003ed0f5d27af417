/*
 * A Gson-mapped command payload for editing one message. The snake_case JSON keys map to the
 * fields below, and the edited content arrives as an untyped key-value map. @Keep keeps the class
 * through code shrinking.
 */
package com.lorvevan.wukongim.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageEditCmdEntity(
    // 频道ID
    @SerializedName("channel_id") val channelId: String,
    // 频道类型
    @SerializedName("channel_type") val channelType: String,
    // 编辑后的内容
    @SerializedName("content_edit") val contentEdit: Map<String, Any>,
    // 编辑时间
    @SerializedName("edited_at") val editedAt: Long,
    // 被编辑的消息Id
    @SerializedName("message_id") val messageId: String
)
