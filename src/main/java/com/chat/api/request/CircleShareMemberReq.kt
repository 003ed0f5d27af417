/*
 * Lists the channels, each an id plus a Byte type, for sharing a circle.
 */
package com.chat.api.request

data class CircleShareMemberReq(
    val circle_no: String,
    val share_channels: List<ShareChannel>
) {
    data class ShareChannel(
        val channel_id: String,
        val channel_type: Byte
    )
}
