/*
 * Extends BaseResponse with a count and a list of circles, each holding a number, a cover path and
 * a name.
 */
package com.chat.uikit.kotlin.entity

import com.chat.base.base.BaseResponse

data class MutualCircleModel(
    val count: Int,
    val list: List<CircleItem>
) : BaseResponse() {

    data class CircleItem(
        val circleNo: String,
        val coverPath: String,
        val name: String
    )
}
