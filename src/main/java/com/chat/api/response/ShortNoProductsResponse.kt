package com.chat.api.response

/**
 * 短号商品列表响应
 */
data class ShortNoProductsResponse(
    /**
     * 商品列表
     */
    val products: List<ShortNoProduct>? = null,
    /**
     * 总记录数
     */
    val count: Int? = null
)
