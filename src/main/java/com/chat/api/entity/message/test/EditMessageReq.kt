/*
 * Carries the same message and channel identifiers as DeleteMessageReq, plus the content_edit
 * text.
 */
package com.chat.api.entity.message.test

data class EditMessageReq(
    val message_id:String,
    val message_seq:Int,
    val channel_id:String,
    val channel_type:Byte,
    val content_edit:String
)
