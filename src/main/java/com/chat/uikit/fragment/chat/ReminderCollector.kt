/*
 * Relays every reminder list, empty ones included, unchanged from the source flow into the view
 * model's reminderFlow.
 */
package com.chat.uikit.fragment.chat

import com.chat.api.entity.reminder.WKReminder
import kotlinx.coroutines.flow.FlowCollector

/**
 * 提醒事件收集器
 */
internal class ReminderCollector(
    private val fragment: ConversationsFragment
) : FlowCollector<List<WKReminder>> {
    override suspend fun emit(value: List<WKReminder>) {
        fragment.conversationsViewModel.reminderFlow.emit(value)
    }
}
