/*
 * Flat product list, unlike the category-nested UCoinProductsResponse; a missing key leaves
 * products null.
 */
package com.chat.api.response

data class UCoinRechargeProductsResponse(
    val products: List<UCoinProduct>? = null,
)
