package com.chat.advanced.entity

/** A group member who has read a message. */
class MsgReadDetailEntity(
    var uid: String = "",
    var name: String? = null,
)
