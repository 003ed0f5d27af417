/*
 * Holds one circle number and role code applied to a whole list of user ids.
 */
package com.chat.api.request

data class CircleAdminMemberReq(
    val circle_no: String,
    val circle_role: Int,
    val uids: List<String>
)
