package com.chat.uikit.chat

import com.lorvevan.wukongim.flow.ReminderFlowManager

// region FUNCTION: observeReminders
suspend fun ChatActivity.observeReminders() {
    // Suspends while collecting, and every new reminder list resets the activity's reminders.
    ReminderFlowManager.newReminderFlow.collect(ReminderCollector(this@observeReminders))
}
// endregion FUNCTION: observeReminders
