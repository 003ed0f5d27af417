/*
 * Has the same shape as the invite request, a circle number plus a uid list.
 */
package com.chat.api.request

data class CircleRemoveMemberReq(
    val circle_no: String,
    val uids: List<String>
)
