/*
 * Pairs a circle_no with a circle_owner_uid in one request body.
 */
package com.chat.api.request

data class CircleTransferReq(
    val circle_no: String,
    val circle_owner_uid: String
)
