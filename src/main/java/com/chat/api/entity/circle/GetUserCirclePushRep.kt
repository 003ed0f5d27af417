/*
 * Circle notification switch response; all three fields are nullable, with status and msg
 * defaulting to null.
 */
package com.chat.api.entity.circle

data class GetUserCirclePushRep(
    val circle_push: Int?,  // 朋友圈通知开关  0:close  1:open
    val status: Int?=null,
    val msg : String?=null,
)
