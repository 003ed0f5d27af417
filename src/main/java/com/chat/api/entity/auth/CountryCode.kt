/*
 * Country entry; code, icon and name are all nullable, defaulting to null.
 */
package com.chat.api.entity.auth

data class CountryCode(
    val code: String? = null,
    val icon: String? = null,
    val name: String? = null
)
