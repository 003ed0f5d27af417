package com.chat.base.views

import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.sign.CachedSignV2

/**
 * The asset may be null when no cached sign matches the type.
 */
internal data class ChannelSignRowItem(
    val sign: ChannelSignV2,
    val asset: CachedSignV2?,
) {
    /** Whether the sign has the "poshNum" cache type. */
    val isNumber: Boolean get() = sign.cacheType == "poshNum"
}
