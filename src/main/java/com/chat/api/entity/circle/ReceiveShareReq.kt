/*
 * Request naming a circle, the channel that receives the share and a viewer uid.
 */
package com.chat.api.entity.circle

data class ReceiveShareReq(
    val circle_no: String,  // 圈子id
    val receive_channel: ReceiveChannel,
    val uid: String // 世界圈浏览者uid 非世界圈此字段传空
) {
    data class ReceiveChannel(
        val channel_id: String,
        val channel_type: Byte
    )
}
