/*
 * On a ring-timeout tick, acts only if the call is still calling: marks the timeout, cleans up
 * resources, hangs up and finishes the screen.
 */
package com.lorvevan.rtc.single.vm

import com.lorvevan.rtc.single.state.isCalling
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * 接听超时：若仍处于呼叫中则认为无应答并挂断
 *
 * Ring timeout collector: if still calling, treat as no answer and hang up.
 */
class RingTimeoutCollector(
    private val viewModel: SingleCallViewModel,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        if (viewModel.stateManager.callState.value.isCalling()) {
            viewModel.stateManager.markTimeout()
            Timber.tag("rtcRefactored").w("邀请超时：对方无应答")
            viewModel.resourceManager.cleanup()
            // A missing callInfo counts as not the creator.
            viewModel.hangUp(viewModel.stateManager.callInfo?.isCreator ?: false)
            viewModel.uiEvents.emit(UiEvent.Finish)
        }
    }
}
