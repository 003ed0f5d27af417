/*
 * Holds notice query fields; all are optional, and each instance starts with its own empty types
 * list.
 */
package com.chat.uikit.kotlin.entity

data class NoticeReq(
    val notice_no: String? = null,
    val type: Int? = null,
    val types: MutableList<Int> = mutableListOf(),
)
