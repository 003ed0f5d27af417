/*
 * Wraps a nullable asset list and folds variant type strings into two constants.
 */
package com.chat.api.entity

import androidx.annotation.Keep
import com.chat.base.base.BaseResponse

@Keep
data class UserSignV2CacheListBean(
    val list: List<UserSignV2Asset>? = null,
) : BaseResponse()

const val SIGN_V2_OLD_NUMBER = "poshNum:v1"

const val SIGN_V2_GOOD_NUMBER = "poshNum"

/**
 * Unlisted types, including both constants themselves, return unchanged.
 */
fun normalizeSignV2Type(type: String): String = when (type) {
    "pushNum:v1" -> SIGN_V2_OLD_NUMBER
    "pushNum:v2", "poshNum:v2" -> SIGN_V2_GOOD_NUMBER
    else -> type
}
