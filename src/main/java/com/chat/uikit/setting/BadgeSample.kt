/*
 * Bundles two Int values with an IdentityBadgeColors set as one immutable value.
 */
package com.chat.uikit.setting

import com.chat.base.ui.components.IdentityBadgeColors

internal data class BadgeSample(
    val title: Int,
    val resource: Int,
    val colors: IdentityBadgeColors,
)
