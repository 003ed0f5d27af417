/*
 * Banner state: either Hidden, or Visible with the pinned message to show and the total number of
 * pins.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.lorvevan.wukongim.kotlin.entity.WKMsgPinned

sealed interface PinnedBannerState {
    data object Hidden : PinnedBannerState
    data class Visible(
        val message: WKMsgPinned,
        val totalCount: Int
    ) : PinnedBannerState
}
