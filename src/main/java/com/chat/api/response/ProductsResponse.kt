/*
 * Carries VIP products with optional status and message; products defaults empty, may be null.
 */
package com.chat.api.response

import com.chat.api.model.VipProductBean

data class ProductsResponse(
    var products: List<VipProductBean>? = emptyList(),
    val status: Int? = null,
    val msg: String? = null
)
