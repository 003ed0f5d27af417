/*
 * Holds a response listing circles with signs nearing expiry; every field has a default, so
 * missing values give empty strings, zero days or an empty list.
 */
package com.chat.api.entity.circle

import com.chat.base.base.BaseResponse

data class CircleSignExpiredRemindModel(
    val list: List<Item> = emptyList()
) : BaseResponse() {
    data class Item(
        val circle_no: String = "",
        val circle_name: String = "",
        val sign_type: String = "",
        val expire_time: String = "",
        val remaining_days: Int = 0,
        val expire_date: String = "",
        val circle_cover: String = "",
        val circle_sign_type: String = "circle:v1"
    )
}
