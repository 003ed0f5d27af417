package com.chat.api.entity

import androidx.annotation.Keep
import com.chat.base.base.BaseResponse

/**
 * A null list means none was supplied, which is distinct from an empty list.
 */
@Keep
data class UserSignV2CacheListBean(
    val list: List<UserSignV2Asset>? = null,
) : BaseResponse()
