/*
 * Product list with its chosen position and an optional UChat product id.
 */
package com.chat.wkvip.vipcenter.model

import com.chat.api.model.VipProductBean

data class VipCenterProductSelection(
    val products: List<VipProductBean>,
    val selectedPosition: Int,
    val uChatProductId: String?,
)
