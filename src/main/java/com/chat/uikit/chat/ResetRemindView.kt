package com.chat.uikit.chat

import com.chat.base.views.CommonAnim
import com.chat.uikit.databinding.ChatUnreadLayoutBinding

/**
 * Shows or hides remindLayout through the shared CommonAnim helper.
 */
fun showRemindLayout(chatUnreadLayoutBinding: ChatUnreadLayoutBinding, show: Boolean) {
    CommonAnim.getInstance()
        .showOrHide(chatUnreadLayoutBinding.remindLayout, show, true, true)
}
