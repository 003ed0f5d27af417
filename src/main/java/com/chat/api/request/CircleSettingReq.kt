/*
 * Holds a circle's invite, invite count and apply-review settings as integers.
 */
package com.chat.api.request

data class CircleSettingReq(
    val circle_no: String,
    val invite: Int,
    val invite_count: Int,
    val apply_review: Int
)
