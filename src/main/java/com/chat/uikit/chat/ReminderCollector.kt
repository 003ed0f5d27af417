/*
 * Passes each emitted reminder list to the activity's resetReminder as a mutable copy.
 */
package com.chat.uikit.chat

import com.chat.api.entity.reminder.WKReminder
import kotlinx.coroutines.flow.FlowCollector

class ReminderCollector(
    private val activity: ChatActivity,
) : FlowCollector<List<WKReminder>> {

    // region FUNCTION: collectReminders
    override suspend fun emit(value: List<WKReminder>) {
        activity.resetReminder(value.toMutableList())
    }
    // endregion FUNCTION: collectReminders
}
