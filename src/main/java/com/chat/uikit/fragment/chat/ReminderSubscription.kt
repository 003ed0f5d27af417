/*
 * Feeds the global new-reminder flow into a ReminderCollector, and the calling coroutine stays
 * suspended while collection runs.
 */
package com.chat.uikit.fragment.chat

import com.lorvevan.wukongim.flow.ReminderFlowManager

/**
 * 提醒事件订阅器
 */
internal class ReminderSubscription(
    private val fragment: ConversationsFragment
) {

    suspend fun collect() {
        ReminderFlowManager.newReminderFlow.collect(ReminderCollector(fragment))
    }
}
