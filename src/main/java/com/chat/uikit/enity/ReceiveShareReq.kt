/*
 * Combines circle_no, a uid and one target channel, given by its string id and numeric type,
 * nested below.
 */
package com.chat.uikit.enity

/**
 * 接收分享的请求体
 */
data class ReceiveShareReq(
    val circle_no: String,
    val receive_channel: ReceiveChannel,
    val uid: String
){
    data class ReceiveChannel(
        val channel_id:String,
        val channel_type:Int,
    )
}
