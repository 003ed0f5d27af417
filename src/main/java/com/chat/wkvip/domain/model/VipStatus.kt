package com.chat.wkvip.domain.model

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.model.UserBasicBean

/**
 * 用户的会员状态模型：
 *  - [expireAt]：到期时间。
 *  - [vipLevel]：会员等级。
 *  - [userBasicBean]：用户基本信息。
 *  - [wkChannel]：可选频道实体。
 *  - [state]：会员状态，见 [VipState]。
 *
 */
data class VipStatus(
    val expireAt: Long = 0,
    val vipLevel: Int = 0,
    val userBasicBean: UserBasicBean,
    val wkChannel: WKChannel? = null,
    val state: VipState = VipState.NotOpened
)
