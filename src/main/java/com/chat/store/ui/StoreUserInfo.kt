/*
 * Carries a user's store profile data, and every field has a default, so StoreUserInfo() builds an
 * empty instance with vip level 0.
 */
package com.chat.store.ui

import com.chat.api.entity.chanel.ChannelSignV2

data class StoreUserInfo(
    val uid: String = "",
    val displayName: String = "",
    val shortNumber: String = "",
    val avatarCacheKey: String? = null,
    val vipLevel: Int = 0,
    val signList: List<String> = emptyList(),
    val signCatalog: List<StoreSignDefinition> = emptyList(),
    val isGoodNumber: Boolean = false,
    val utalkExpired: Long = 0L,
    val signListV2: List<ChannelSignV2> = emptyList()
)
