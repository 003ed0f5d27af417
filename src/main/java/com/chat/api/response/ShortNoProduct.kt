package com.chat.api.response

import com.google.gson.annotations.SerializedName

/**
 * 短号商品信息
 */
data class ShortNoProduct(
    /**
     * 商品信息
     */
    val product: UCoinProduct? = null,
    /**
     * 商品ID
     */
    val id: Long? = null,
    /**
     * 是否已被使用
     */
    @SerializedName("is_used")
    val isUsed: Boolean? = null,
    /**
     * 状态
     */
    val status: Int? = null
)
