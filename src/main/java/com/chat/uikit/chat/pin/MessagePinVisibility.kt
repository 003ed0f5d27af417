/*
 * Shows a bottom popup that toggles whether pinned messages are hidden for the current channel.
 * The popup is destroyed on dismiss and closes on an outside tap.
 */
package com.chat.uikit.chat.pin

import com.chat.base.util.toastOnUi
import com.chat.uikit.chat.pin.popup.MessagePinVisibilityPinPopup
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup

suspend fun MessagePinActivity.showPinVisibilityPopup() {
    XPopup.Builder(this)
        .isDestroyOnDismiss(true)
        .dismissOnTouchOutside(true)
        .isClickThrough(false)
        .asCustom(MessagePinVisibilityPinPopup(this).apply {
            // Seeds the popup with the stored hidden state, so its label and the value it reports
            // back start from this channel's setting.
            isHidePinMessage = pinnedSharedViewModel.isPinnedHide(viewModel.channelId, viewModel.channelType)
            // Receives the new hidden flag, shows a toast matching it, stores it for this channel,
            // then posts it on the UPDATE_PINNED_MESSAGE_VIEW_VISIBILITY bus.
            onVisibilityPinMessageClick = {
                this@showPinVisibilityPopup.toastOnUi(
                    if (it) {
                        "已隐藏"
                    } else {
                        "已显示"
                    }
                )
                pinnedSharedViewModel.setChannelPinned(
                    viewModel.channelId,
                    viewModel.channelType,
                    it
                )
                LiveEventBus.get<Boolean>("UPDATE_PINNED_MESSAGE_VIEW_VISIBILITY").post(it)
            }
        })
        .show()
}
