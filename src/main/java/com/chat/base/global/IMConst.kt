/*
 * Collects shared constants: member-count limits, setting and banner keys, a policy page file
 * name, and string keys used to identify EventBus events.
 */
package com.chat.base.global

object IMConst {
    const val CustomMemberLimit = 100
    const val GroupDetailMemberLimit = 20

    //消息自动删除
    const val AutoDeleteMessage="msg_auto_delete"

    /**
     * EventBus 事件 key 常量（使用中文键名）
     */
    class EventBusKey {
        /**
         * Values are plain strings, some Chinese phrases and some English identifiers, and each
         * must stay distinct from the others, or two events would share one key.
         */
        companion object {
            const val REFRESH_FRIEND_LIST = "更新好友列表"
            const val PullSitTableList = "pullSitTableList"
            const val TAB_ACTIVITY_SWITCH_CHAT = "切换到聊天页面"
            const val closeChatActivity = "关闭ChatActivity"
            const val chooseLocation = "选择位置返回"
            const val choosecContactsActivityFinish = "关闭选择联系人页面"
            const val chatActivityFinish = "关闭聊天页面"
            const val VIDEO_VIEWED = "video_viewed"
            const val addGroupMember = "添加群成员"
            const val removeGroupMember = "移除群成员"
            const val APP_SWITCH_BACK_FRONT = "应用前后台切换"
            const val CONTACTS_READY_GET_ONLINE_STATE = "好友列表准备完成同步在线状态"
            const val SEND_MESSAGE = "send_message"
            const val groupOwnerTransfer = "转移群主"
            const val updateManagerList = "添加管理员"
            const val updateBlackList = "更新黑名单"
            const val deleteConversation = "删除会话"
            const val deleteConversations = "批量删除会话"
            const val messageUpdate = "消息更新"
            const val messageOgpUpdate = "消息链接更新"
            const val messageDelete = "消息删除"
            /**
             * The key's exact wording is the value, so it is matched as written, spelling
             * included.
             */
            const val uploadStayTime = "更新广告停留时常"
            const val GroupDisband = "群聊解散"
            const val GroupDisbandRecover = "群聊解散恢复"
            const val wk_unreadBatchClear = "wk_unreadBatchClear"
            const val channelArchiveUpdate = "分组更新"
            const val channelArchiveItemUpdate = "分组项更新"
        }
    }

    /**
     * Banner keys whose values equal their constant names.
     */
    const val BannerNoConversationList = "BannerNoConversationList"
    const val BannerNoMy = "BannerNoMy"
    /**
     * This is a bare file name, not a full path or URL.
     */
    const val vip_purchase_policy="vip_purchase_policy.html"

}
