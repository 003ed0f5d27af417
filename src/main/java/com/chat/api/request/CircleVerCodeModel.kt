/*
 * Adds a circle_vercode string to whatever fields BaseResponse already carries.
 */
package com.chat.api.request

import com.chat.base.base.BaseResponse

data class CircleVerCodeModel(
    val circle_vercode: String
) : BaseResponse()
