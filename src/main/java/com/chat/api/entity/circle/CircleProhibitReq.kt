/*
 * Request body applying a keyed prohibit duration to one uid in a circle.
 */
package com.chat.api.entity.circle

data class CircleProhibitReq(
    val action: Int,
    val circle_no: String,
    val prohibit_time_key: Int,
    val uid: String
)
