/*
 * Joins and leaves a multi-party call room by pairing a server request with the conference engine,
 * and reports outcomes on a shared event flow. connectToRoom passes each successful join result's
 * URL and token to the engine and then emits JoinedRoom, while an error result or a
 * non-cancellation exception emits Failed. hangUpAndLeaveRoom disconnects the engine first, then
 * asks the server to leave.
 */
package com.lorvevan.rtc.multi.coordinator

import com.chat.api.result.ApiResult
import com.lorvevan.rtc.common.data.JoinRoomResponse
import com.lorvevan.rtc.multi.engine.GroupConferenceEngine
import com.lorvevan.rtc.single.rtc.RtcRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * 群组在线音视频连接协调器 (多人通话专用)
 *
 * 负责将网络层连接 ([RtcRepository.joinRoom]) 与底层引擎 ([GroupConferenceEngine])
 * 的连接逻辑封装。
 */
class GroupCallConnector @Inject constructor(
    private val repository: RtcRepository,
    private val engine: GroupConferenceEngine
) {
    /**
     * With no replay, only collectors already subscribed see an event; when 8 undelivered events
     * are buffered, tryEmit returns false and drops the new one.
     */
    private val _events = MutableSharedFlow<MultiConnectionEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<MultiConnectionEvent> = _events.asSharedFlow()

    /**
     * 连接到指定的在线会议房间
     *
     * 包含以下步骤：
     * 1. 调用 [RtcRepository.joinRoom] 向服务端申请 Token 和房间地址
     * 2. 收到成功响应后，调用 [GroupConferenceEngine.connect] 接入底层 SDK
     */
    suspend fun connectToRoom(uid: String, channelId: String, type: Byte) {
        try {
            Timber.tag(TAG).i("📞 连接多人通话房间：channelId=$channelId")

            // collect suspends until the join flow completes, handling each result in order.
            repository.joinRoom(uid, channelId, type).collect { result: ApiResult<JoinRoomResponse> ->
                when (result) {
                    is ApiResult.Success -> {
                        val response = result.data
                        Timber.tag(TAG).i(
                            "✅ 加入房间成功：roomId=${response.roomId}, " +
                                    "url=${response.liveKitUrl}"
                        )

                        // 连接引擎
                        engine.connect(response.liveKitUrl, response.token)

                        // 发送已成功加入房间的事件
                        _events.tryEmit(MultiConnectionEvent.JoinedRoom(response.roomId))
                    }
                    is ApiResult.Error -> {
                        Timber.tag(TAG).e(result.exception, "❌ 加入房间失败")
                        _events.tryEmit(MultiConnectionEvent.Failed("连接失败: ${result.exception.message}"))
                    }
                }
            }
        } catch (e: Exception) {
            // 取消导致的异常不发 Failed 事件
            Timber.tag(TAG).e(e, "❌ 连接流程异常$e")
            // Coroutine cancellation arrives as this type on the JVM, so a cancelled join is only
            // logged.
            if (e !is CancellationException) {
                _events.tryEmit(MultiConnectionEvent.Failed("连接异常: ${e.message}"))
            }
        }
    }

    suspend fun hangUpAndLeaveRoom(uid: String, channelId: String, type: Byte) {
        try {
            Timber.tag(TAG).i("🛑 挂断并离开房间 channelId=$channelId")
            // Separate catches let the leave request run even if the engine disconnect fails.
            try {
                engine.disconnect()
            } catch (e: Exception) {
                Timber.tag(TAG).w(e, "断开 Engine 异常（忽略）")
            }
            try {
                repository.leaveRoom(uid, channelId, type).collect { }
            } catch (e: Exception) {
                Timber.tag(TAG).w(e, "离开房间异常（忽略）")
            }
            // Reached whatever the two steps above did.
            _events.tryEmit(MultiConnectionEvent.Disconnected)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "挂断流程异常")
        }
    }

    companion object {
        private const val TAG = "MultiCallConnector"
    }
}
