/*
 * Unread count response extending BaseResponse; count is nullable and has no default.
 */
package com.chat.api.entity.circle

import com.chat.base.base.BaseResponse

data class UnreadcountEntity (
    var count:Int?
):BaseResponse()
