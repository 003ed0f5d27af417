package com.chat.advanced.router

import android.content.Intent
import com.chat.advanced.ui.ReadMsgMembersActivity
import com.chat.base.router.ReadMsgDetailMenu
import com.chat.base.router.ReadReceiptRouter

/** Opens who has read a group message (the message popup's read-receipt row). */
class UIKitReadReceiptRouter : ReadReceiptRouter {
    override fun openReadReceiptDetail(menu: ReadMsgDetailMenu) {
        menu.context.startActivity(
            Intent(menu.context, ReadMsgMembersActivity::class.java)
                .putExtra("message_id", menu.messageID)
                .putExtra("group_no", menu.groupNo)
        )
    }
}
