/*
 * Decides whether a read-receipt mark shows. All four checks must pass. For example, a self-sent
 * group message with receipt 1 but readedCount 0 returns false.
 */
package com.chat.advanced.capability

import android.text.TextUtils
import com.chat.api.entity.message.WKMsg
import com.chat.base.capability.readreceipt.ReadReceiptCapability
import com.chat.base.util.UserSpUtils

// 已读回执展示能力：仅群聊中自己发送、请求了回执且已有已读数的消息才显示。
class UIKitReadReceiptCapability : ReadReceiptCapability {

    override fun shouldShow(msg: WKMsg): Boolean {
        val isRequestReceipt: Boolean = msg.setting.receipt == 1
        val receiptEd = msg.remoteExtra.readedCount > 0
        val isGroup: Boolean = msg.channelType == 2.toByte()
        // An empty fromUID never counts as self-sent, even if the stored uid is also empty.
        val selfSend = !TextUtils.isEmpty(msg.fromUID) && msg.fromUID == UserSpUtils.getUid()
        return isRequestReceipt && receiptEd && isGroup && selfSend
    }
}
