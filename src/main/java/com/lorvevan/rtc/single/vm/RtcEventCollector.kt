package com.lorvevan.rtc.single.vm

import com.lorvevan.rtc.common.repository.RtcEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * RTC事件收集器
 * 将事件交给 ViewModel 处理
 *
 * RTC event collector
 * Hands each event to the view model
 */
class RtcEventCollector(
    private val viewModel: SingleCallViewModel,
) : FlowCollector<RtcEvent> {

    override suspend fun emit(event: RtcEvent) {
        // Each emit suspends until the view model has handled the event, so events are handled one
        // at a time, in order.
        viewModel.handleRtcEvent(event)

    }
}
