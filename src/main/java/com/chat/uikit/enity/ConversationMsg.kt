package com.chat.uikit.enity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chat.uikit.kotlin.entity.GetNoticeRep.Notices.Banner
import com.chat.uikit.kotlin.entity.GetNoticeRep.Notices.NoticeModel
import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg

/**
 * One row of the conversation list. type picks the row layout: 0 conversation, 1 system notice,
 * 2 ad, 3 banner. The is* flags tell a payload bind which parts to redraw.
 */
class ConversationMsg(
    var uiConversationMsg: WKUIConversationMsg,
    var type: Int = 0,
) : MultiItemEntity {
    var notice: NoticeModel? = null
    var banner: Banner? = null
    var unReadCount: Int = 0
    var isSelect: Boolean = false
    var isTop: Int = 0

    var isResetCounter = false
    var isResetTime = false
    var isResetContent = false
    var isResetReminders = false
    var isResetTyping = false
    var isRefreshChannelInfo = false
    var isUpdateChannelAvatar = false
    var isRefreshStatus = false

    override val itemType: Int
        get() = type
}
