/*
 * Binds a channel's sign data onto the two badge views the sign row uses: a number badge and an
 * identity badge. Both take their colours from the cached asset's start and end colour strings,
 * which parseSignColor parses.
 */
@file:JvmName("ChannelSignV2ViewsKt")

package com.chat.base.views

import android.graphics.Color
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.sign.CachedSignV2
import com.chat.base.ui.components.GoodNumberBadgeColors
import com.chat.base.ui.components.GoodNumberBadgeView
import com.chat.base.ui.components.IdentityBadgeColors
import com.chat.base.ui.components.IdentityBadgeGradient
import com.chat.base.ui.components.IdentityBadgeIcon
import com.chat.base.ui.components.IdentityBadgePalettes
import com.chat.base.ui.components.IdentityBadgeView

internal fun GoodNumberBadgeView.bindChannelNumber(value: String, asset: CachedSignV2?) {
    number = value
    badgeHeightDp = 16f
    // Each end falls back to its default on its own, so one valid colour can be paired with one
    // default.
    colors = GoodNumberBadgeColors().copy(
        backgroundStart = asset?.assetConfig?.color_start?.parseSignColor()
            ?: GoodNumberBadgeColors().backgroundStart,
        backgroundEnd = asset?.assetConfig?.color_end?.parseSignColor()
            ?: GoodNumberBadgeColors().backgroundEnd
    )
    // Animates only when there is a number to show.
    animationEnabled = value.isNotBlank()
}

internal fun IdentityBadgeView.bindChannelSign(sign: ChannelSignV2, asset: CachedSignV2) {
    // The poshNum:v1 type shows only its icon in a 16dp badge; other signs show their value at
    // 24dp.
    label = if (sign.cacheType == "poshNum:v1") "" else sign.value
    icon = asset.localFilePath?.let(IdentityBadgeIcon::LocalFile)
    badgeHeightDp = if (sign.cacheType == "poshNum:v1") 16f else 24f
    // Missing sizes fall back to the badge height, and a missing width then falls back to the
    // height, so an asset with no sizes gives a ratio of 1, while 48 by 24 gives 2.
    val imageHeight = asset.assetConfig.height.takeIf { it > 0 }?.toFloat() ?: badgeHeightDp
    val imageWidth = asset.assetConfig.width.takeIf { it > 0 }?.toFloat() ?: imageHeight
    iconAspectRatio = imageWidth / imageHeight
    val start = asset.assetConfig.color_start?.parseSignColor()
    val end = asset.assetConfig.color_end?.parseSignColor()
    // Custom colours need both ends to parse; otherwise the silver palette is used.
    colors = if (start == null || end == null) {
        IdentityBadgePalettes.SILVER
    } else {
        IdentityBadgeColors(
            border = IdentityBadgeGradient(listOf(start, end)),
            background = IdentityBadgeGradient(listOf(start, end)),
            text = start
        )
    }
    animationEnabled = true
}

/**
 * Blank or unparseable strings give null instead of throwing.
 */
private fun String.parseSignColor(): Int? =
    takeIf { it.isNotBlank() }?.let { runCatching { Color.parseColor(it) }.getOrNull() }
