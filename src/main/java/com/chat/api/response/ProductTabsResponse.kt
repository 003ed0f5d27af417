/*
 * Wrapper for the product tab list, which is null when absent.
 */
package com.chat.api.response

data class ProductTabsResponse(
    val list: List<ProductTab>? = null
)
