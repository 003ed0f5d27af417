/*
 * Same circle number and role as the list form, but for exactly one uid.
 */
package com.chat.api.request

data class CircleAdminRemoveReq(
    val circle_no: String,
    val circle_role: Int,
    val uid: String
)
