package com.chat.advanced.entity

/** A group member who has read a message. */
class MsgReadDetailEntity(
    var uid: String? = null,
    var name: String? = null,
)
