package com.chat.uikit.chat

import com.chat.base.views.CommonAnim
import com.chat.uikit.databinding.ChatUnreadLayoutBinding

/**
 * Shows or hides groupApproveLayout through the shared CommonAnim helper.
 */
fun showGroupApproveLayout(chatUnreadLayoutBinding: ChatUnreadLayoutBinding, show: Boolean) {
    CommonAnim.getInstance()
        .showOrHide(chatUnreadLayoutBinding.groupApproveLayout, show, true, true)
}
