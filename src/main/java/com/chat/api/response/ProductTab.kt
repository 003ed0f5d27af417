/*
 * Name and type pair for one product tab; both may be null.
 */
package com.chat.api.response

data class ProductTab(
    val name: String? = null,
    val type: String? = null
)
