/*
 * Circle number and uid are required, while share_id defaults to null when omitted.
 */
package com.chat.api.request

data class CircleAgreeRefuseMemberReq(
    val circle_no: String,
    val uid: String,
    val share_id: Int? = null
)
