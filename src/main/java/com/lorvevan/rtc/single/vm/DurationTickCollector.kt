/*
 * Turns each elapsed-seconds tick into an mm:ss string for the UI, only while the call state is
 * connected; other ticks are dropped.
 */
package com.lorvevan.rtc.single.vm

import com.lorvevan.rtc.single.state.isConnected
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * 通话计时：根据已连接时长刷新 UI
 *
 * Duration tick collector: updates UI with connected duration.
 */
class DurationTickCollector(
    private val viewModel: SingleCallViewModel,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        if (viewModel.stateManager.callState.value.isConnected()) {
            // For 125 seconds this gives 2 and 5, formatted as 02:05.
            val minutes = value / 60
            val seconds = value % 60
            val duration = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
            viewModel.uiEvents.emit(UiEvent.UpdateDuration(duration))
        }
    }
}
