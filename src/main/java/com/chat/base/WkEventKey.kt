/*
 * Defines string keys, held as compile-time constants in a companion object, that name app events;
 * each key is read as WkEventKey.NAME without creating an instance.
 */
package com.chat.base

class WkEventKey {
    companion object {
        /**
         * Being const, each value is inlined into calling code at compile time, so editing one
         * needs every user recompiled.
         */
        const val START_MESSAGE_PIN_ACTIVITY = "START_MESSAGE_PIN_ACTIVITY"
        const val SHARE_ACTIVITY_MESSAGE_LIST = "share_activity_message_list"
        const val FINISH_MESSAGE_PIN_ACTIVITY = "GroupDetailActivity"

        const val NOTIFY_CALL = "NOTIFY_CALL"
        // 选择位置的返回
        const val chooseLocation = "选择位置返回"
        // 跳转到个人详情
        const val JUMP_TO_PERSONAL_CARD = "跳转个人详情"
        const val UPDATE_PIN = "UPDATE_PIN"

        const val uploadStayTime = "更新广告停留时常"

        const val syncConversationSuccess = "更新会话成功"

        //添加管理员
        const val updateManagerList = "添加管理员"
        //开启截屏
        const val start_screen_shot = "开启截屏"
        const val stop_screen_shot = "停止截屏"
    }
}
