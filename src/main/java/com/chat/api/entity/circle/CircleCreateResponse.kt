/*
 * Response model carrying a cover path, name, integer private type and synopsis.
 */
package com.chat.api.entity.circle

import com.chat.base.base.BaseResponse

data class CircleCreateResponse(
    val cover_path:String,
    val name:String,
    val private_type:Int,
    val synopsis:String
) : BaseResponse()
