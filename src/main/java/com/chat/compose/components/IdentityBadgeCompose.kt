package com.chat.compose.components

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.chat.base.ui.components.IdentityBadgeColors
import com.chat.base.ui.components.IdentityBadgeIcon
import com.chat.base.ui.components.IdentityBadgePalettes
import com.chat.base.ui.components.IdentityBadgeView
import com.chat.base.ui.components.IdentityIconEffect
import com.chat.base.ui.components.IdentityTextEffect

/**
 * The identity badge as Kotlin composables call it: the tree's WKIdentityBadgeKt.WKIdentityBadge
 * (compiled form, taking the composer) under its own name. Callers name the icon [icon] or
 * [leading] and the animation switch [animationEnabled] or [animated]; [size] is the badge height
 * and [cardWidth] an optional fixed width.
 */
@Composable
fun WKIdentityBadge(
    text: String,
    modifier: Modifier = Modifier,
    icon: IdentityBadgeIcon? = null,
    leading: IdentityBadgeIcon? = icon,
    colors: IdentityBadgeColors = IdentityBadgePalettes.PURPLE_GOLD,
    iconEffect: IdentityIconEffect = IdentityIconEffect.COMET_TRAIL,
    textEffect: IdentityTextEffect = IdentityTextEffect.PRISM_SWEEP,
    animationEnabled: Boolean = true,
    animated: Boolean = animationEnabled,
    size: Dp = IdentityBadgeView.DEFAULT_HEIGHT_DP.dp,
    cardWidth: Dp = Dp.Unspecified,
) {
    val badgeIcon = leading ?: return
    WKIdentityBadgeKt.WKIdentityBadge(
        text,
        badgeIcon,
        if (cardWidth != Dp.Unspecified) modifier.width(cardWidth) else modifier,
        colors,
        iconEffect,
        textEffect,
        animated,
        size.value,
        currentComposer,
        0,
        0,
    )
}
