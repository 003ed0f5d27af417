/*
 * Response model that adds a single integer invite field to BaseResponse.
 */
package com.chat.api.entity.circle

import com.chat.base.base.BaseResponse

data class CircleCheckInviteModel(val invite:Int):BaseResponse()
