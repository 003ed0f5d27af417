/*
 * Holds a fixed list of sample identity badges for the profile header. Each entry pairs a label
 * string, a badge drawable and an IdentityBadgePalettes colour set. The six entries stay in the
 * order listed, from silver to official.
 */
package com.chat.uikit.fragment

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.chat.base.ui.components.IdentityBadgeColors
import com.chat.base.ui.components.IdentityBadgePalettes
import com.chat.uikit.R

object ProfileHeaderMockData {
    val badges = listOf(
        Badge(R.string.profile_sample_silver, com.chat.basekt.R.drawable.identity_badge_silver, IdentityBadgePalettes.SILVER),
        Badge(R.string.profile_sample_gold, com.chat.basekt.R.drawable.identity_badge_gold, IdentityBadgePalettes.GOLD),
        Badge(R.string.profile_sample_badge, com.chat.basekt.R.drawable.identity_badge_purple_gold, IdentityBadgePalettes.PURPLE_GOLD),
        Badge(R.string.profile_sample_black, com.chat.basekt.R.drawable.identity_badge_black_diamond, IdentityBadgePalettes.BLACK_DIAMOND),
        Badge(R.string.profile_sample_fortune, com.chat.basekt.R.drawable.identity_badge_fortune, IdentityBadgePalettes.FORTUNE),
        Badge(R.string.profile_sample_official, com.chat.basekt.R.drawable.identity_badge_official, IdentityBadgePalettes.OFFICIAL)
    )

    /**
     * The label and icon annotations let tooling check that the right kind of resource id is
     * passed.
     */
    data class Badge(
        @StringRes val label: Int,
        @DrawableRes val icon: Int,
        val colors: IdentityBadgeColors
    )
}
