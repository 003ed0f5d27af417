/*
 * Relays batches of reminders to subscribers through one SharedFlow. pushNewReminders skips empty
 * lists, logs the size and source, and tryEmits the list. With replay 0 and a 128-slot DROP_OLDEST
 * buffer, emission never suspends and late subscribers miss earlier batches.
 */
package com.lorvevan.wukongim.flow

import com.chat.api.entity.reminder.WKReminder
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

object ReminderFlowManager {
    private const val TAG = "ReminderFlow"

    private val _newReminderFlow = MutableSharedFlow<List<WKReminder>>(
        replay = 0,
        extraBufferCapacity = 128,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val newReminderFlow: SharedFlow<List<WKReminder>> = _newReminderFlow.asSharedFlow()

    @JvmStatic
    fun pushNewReminders(list: List<WKReminder>, source: String = "") {
        if (list.isEmpty()) return
        Timber.tag(TAG).d("push reminders size=%s from=%s", list.size, source)
        // source appears only in the log; subscribers receive the bare list.
        _newReminderFlow.tryEmit(list)
    }
}
