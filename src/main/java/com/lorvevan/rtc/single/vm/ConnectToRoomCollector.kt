/*
 * Handles the join-room API result: on success it cancels and clears the pending connect job,
 * connects the engine, then starts observing engine events; on error it logs and emits a
 * connection error to the UI.
 */
package com.lorvevan.rtc.single.vm

import com.chat.api.result.ApiResult
import com.lorvevan.rtc.common.data.JoinRoomResponse
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class ConnectToRoomCollector(private val viewModel: SingleCallViewModel) : FlowCollector<ApiResult<JoinRoomResponse>> {
    override suspend fun emit(value: ApiResult<JoinRoomResponse>) {
        when (value) {
            is ApiResult.Success -> {
                val data = value.data
                Timber.tag("rtcRefactored").i("✅ 加入房间成功：url=${data.liveKitUrl}")
                viewModel.connectJob?.cancel()
                viewModel.connectJob = null
                // Uses the URL and token returned by the join call.
                viewModel.engine.connect(data.liveKitUrl, data.token)
                viewModel.startObserveEngineEvents()
            }

            is ApiResult.Error -> {
                Timber.tag("rtcRefactored").e(value.exception, "❌ 加入房间失败")
                viewModel.uiEvents.emit(UiEvent.ShowConnectionError("连接失败，请稍后再试"))
            }
        }

    }

}
