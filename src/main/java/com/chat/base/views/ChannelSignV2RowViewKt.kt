/*
 * Picks the signs to show and pairs each one with its cached asset, looked up by cacheType.
 */
@file:JvmName("ChannelSignV2RowViewKt")

package com.chat.base.views

import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.entity.user.ChannelSignV2Presentation
import com.chat.api.sign.CachedSignV2

internal fun channelSignRowItems(
    signs: List<ChannelSignV2>,
    signedAssets: Map<String, CachedSignV2>,
    shortNo: String = ""
): List<ChannelSignRowItem> = ChannelSignV2Presentation.signsForDisplay(
    signs,
    shortNo
).mapNotNull { sign ->
    val asset = signedAssets[sign.cacheType]
    // A sign of cache type poshNum is kept even without an asset. Any other sign is kept only when
    // its asset has a local file path and is dropped otherwise.
    when {
        sign.cacheType == "poshNum" -> ChannelSignRowItem(sign, asset)
        asset?.localFilePath != null -> ChannelSignRowItem(sign, asset)
        else -> null
    }
}
