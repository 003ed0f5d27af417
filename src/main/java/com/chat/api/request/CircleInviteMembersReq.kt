/*
 * Bundles a circle number with user ids, and nothing here forbids an empty list.
 */
package com.chat.api.request

data class CircleInviteMembersReq(
    val circle_no: String,
    val uids: List<String>
)
