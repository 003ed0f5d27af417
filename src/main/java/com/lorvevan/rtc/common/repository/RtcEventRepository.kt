/*
 * Turns the RTCMessage stream from RtcEventFlow into two typed streams, MultiRtcEvent for rooms
 * and RtcEvent for one-to-one calls, and passes outgoing actions to the injected RtcRepository.
 * Each observe method filters first and then maps with mapNotNull, so each message is either
 * converted or dropped. An Accept is split between the two streams by its channelType: 1 goes to
 * the call stream, and any other value passes the room filter but is dropped by that stream's map.
 * The suspend methods hand back the repository's ApiResult unchanged, and the three send methods
 * return nothing.
 */
package com.lorvevan.rtc.common.repository

import com.chat.api.result.ApiResult
import com.chat.api.rtc.RTCMessage
import com.lorvevan.rtc.single.rtc.RtcRepository
import com.lorvevan.wukongim.kotlin.cmd.strategy.rtc.RtcEventFlow
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import timber.log.Timber

/**
 * RTC 事件仓库（聚合层）
 *
 * 聚合来源：
 * 1. RtcEventFlow - 事件流数据源（SharedFlow<RTCMessage>）
 * 2. RtcRepository - 消息发送能力
 */
@Singleton
class RtcEventRepository @Inject constructor(
    private val rtcMessaging: RtcRepository
) {
    
    /**
     * Both observe methods build on this one rtcEvents source, so a single incoming message is
     * checked by every stream a caller is collecting.
     */
    private val rtcEventFlow = RtcEventFlow.instance
    
    companion object {
        private const val TAG = "rtc" + "RtcEventRepository"
    }
    
    /**
     * 观察房间事件流
     * 将 RTCMessage 转换为 MultiRtcEvent
     * 
     * @return Flow<MultiRtcEvent> 房间事件流（仅包含 RoomHungUp, RoomRefused）
     */
    fun observeRoomEvents(): Flow<MultiRtcEvent> {
        // Each call builds a new cold chain on the shared source, so the filter and map run once
        // per collector for every message.
        return rtcEventFlow.rtcEvents
            .filter { event ->
                Timber.d("🔍 [observeRoomEvents] filter 收到消息: ${event::class.simpleName}")
                
                // Worked case: an Accept with channelType 2 passes this filter, falls to the else
                // branch below, is logged as skipped and dropped. An Accept with channelType 1 is
                // rejected here and reaches observeRtcEventsForCall instead. Switch messages fail
                // this filter, so they never reach the map.
                event is RTCMessage.RoomRefuse
                        || event is RTCMessage.RoomHangup
                        || (event is RTCMessage.Accept && event.channelType.toInt() != 1)
            }
            .mapNotNull { event ->
                Timber.d("🔄 [observeRoomEvents] map 开始转换: ${event::class.simpleName}")
                // Only RoomHangup and RoomRefuse produce a value. Each copies roomId and
                // participant into the matching MultiRtcEvent, and every other type yields null.
                val result = when (event) {
                    is RTCMessage.RoomHangup -> MultiRtcEvent.RoomHungUp(
                        roomId = event.roomId,
                        participant = event.participant
                    )

                    is RTCMessage.RoomRefuse -> MultiRtcEvent.RoomRefused(
                        roomId = event.roomId,
                        participant = event.participant
                    )

                    is RTCMessage.SwitchVideo,
                    is RTCMessage.SwitchAudio,
                    is RTCMessage.SwitchVideoRespond -> null

                    else -> {
                        // Reached in practice only by an Accept whose channelType is not 1, since
                        // the filter admits no other unmatched type.
                        Timber.d("❌ [observeRoomEvents] map 跳过: ${event::class.simpleName}")
                        // Returning null makes mapNotNull drop the message rather than end the
                        // stream.
                        null
                    }  // else 分支会匹配多人通话 Accept
                }
                // The local value lets the log calls above run before the branch result is
                // emitted.
                result
            }
    }
    
    /**
     * 观察单人通话事件流
     * 只关注 Accept/Hangup/Refuse/Cancel/Switch* 消息，并转换为 RtcEvent
     * 
     * @return Flow<RtcEvent> 单人通话事件流
     */
    fun observeRtcEventsForCall(): Flow<RtcEvent> {
        // Each type the filter admits has its own branch in the map, so every admitted message
        // becomes an RtcEvent. The three Switch events get an empty roomId instead of one read
        // from the message. Hangup also carries the message's second value as durationSeconds.
        return rtcEventFlow.rtcEvents
            .filter { event ->
                when {
                    // Only an Accept with channelType 1 reaches this flow as RtcEvent.Accepted;
                    // other channel types are left to the room filter.
                    (event is RTCMessage.Accept && event.channelType.toInt() == 1) || event is RTCMessage.Hangup ||
                            event is RTCMessage.Refuse || event is RTCMessage.SwitchVideo ||
                            event is RTCMessage.SwitchAudio || event is RTCMessage.SwitchVideoRespond ||
                            event is RTCMessage.Cancel -> true

                    else -> false
                }
            }
            .mapNotNull { event ->
                when (event) {
                    is RTCMessage.Accept -> RtcEvent.Accepted(
                        uid = event.fromUid,
                        isVideo = event.isVideo,
                        roomId = event.roomId
                    )
                    
                    is RTCMessage.Hangup -> RtcEvent.HungUp(
                        uid = event.uid,
                        durationSeconds = event.second,
                        roomId = event.roomId
                    )
                    
                    is RTCMessage.Refuse -> RtcEvent.Refused(
                        uid = event.uid,
                        roomId = event.roomId
                    )

                    is RTCMessage.Cancel -> RtcEvent.Cancelled(
                        uid = event.uid,
                        roomId = event.roomId
                    )
                    
                    is RTCMessage.SwitchVideo -> RtcEvent.SwitchVideo(
                        uid = event.fromUid,
                        roomId = ""
                    )
                    
                    is RTCMessage.SwitchAudio -> RtcEvent.SwitchAudio(
                        uid = event.fromUid,
                        roomId = ""
                    )
                    
                    is RTCMessage.SwitchVideoRespond -> RtcEvent.SwitchVideoRespond(
                        uid = event.fromUid,
                        status = event.status,
                        roomId = ""
                    )
                    // RoomAccept, RoomHangup, RoomRefuse 等多人通话事件已被 filter 过滤，不会到达这里
                    // 如果真的到达这里，说明 filter 逻辑有问题，使用 mapNotNull 安全返回 null
                    else -> {
                        // Reached only if the filter admits a type that has no branch here. It
                        // logs a warning so such a mismatch shows up instead of passing silently.
                        Timber.w("Unexpected message type after filter: ${event::class.simpleName}")
                        // Null drops the message and keeps collectors running.
                        null
                    }
                }
            }
    }
    
    // ===== 业务方法（委托给 rtcMessaging，这些方法与事件流无关）=====
    
    /**
     * 委托给 rtcMessaging
     */
    suspend fun initiateCall(
        channelId: String,
        duration: String,
        callType: Boolean,
        deviceId: String
    ): ApiResult<Unit> = rtcMessaging.sendAccept(
        channelId = channelId,
        duration = duration,
        callType = callType,
        deviceId = deviceId
    )
    
    /**
     * 委托给 rtcMessaging
     */
    suspend fun acceptCall(
        channelId: String,
        status: Boolean,
        deviceId: String
    ): ApiResult<Unit> = rtcMessaging.sendCancel(
        channelId = channelId,
        status = status,
        deviceId = deviceId
    )
    
    /**
     * 委托给 rtcMessaging
     */
    suspend fun inviteParticipants(
        channelId: String,
        deviceStatus1: Int,
        isVideo: Boolean,
        deviceStatus2: Int,
        deviceId: String
    ): ApiResult<Unit> = rtcMessaging.sendHangUpMsg(
        channelId,
        deviceStatus1,
        isVideo,
        deviceStatus2,
        deviceId
    )
    
    /**
     * 委托给 rtcMessaging
     */
    suspend fun cancelCall(deviceId: String): ApiResult<Unit> = 
        rtcMessaging.sendMultiHangup(deviceId)
    
    /**
     * 委托给 rtcMessaging
     */
    suspend fun refuseCall(deviceId: String): ApiResult<Unit> = 
        rtcMessaging.sendMultiJoined(deviceId)
    
    /**
     * 委托给 rtcMessaging
     */
    suspend fun hangupCall(deviceId: String): ApiResult<Unit> = 
        rtcMessaging.sendMultiRefuse(deviceId)
    
    /**
     * 委托给 rtcMessaging
     */
    suspend fun switchMediaType(
        fromUid: String,
        deviceStatus1: Byte,
        deviceStatus2: Boolean,
        deviceId: String
    ): ApiResult<Unit> = rtcMessaging.sendRefuse(
        fromUid = fromUid,
        deviceStatus1 = deviceStatus1,
        deviceStatus2 = deviceStatus2,
        deviceId = deviceId
    )
    
    /**
     * 委托给 rtcMessaging
     */
    fun sendSdpOffer(roomId: String, sdp: String) {
        // Passes roomId and sdp through unchanged to sendEndCallMsg. The call is not suspend and
        // returns Unit, so no result or failure comes back to the caller.
        rtcMessaging.sendEndCallMsg(roomId, sdp)
    }
    
    /**
     * 委托给 rtcMessaging
     */
    fun sendSdpAnswer(roomId: String, sdp: String) {
        // Passes roomId and sdp through unchanged to sendCallStateMsg. As with sendSdpOffer, no
        // result reaches the caller.
        rtcMessaging.sendCallStateMsg(roomId, sdp)
    }
    
    /**
     * 委托给 rtcMessaging
     */
    fun sendIceCandidate(roomId: String, sdpMid: String, sdpMLineIndex: Int) {
        // Passes roomId, sdpMid and sdpMLineIndex in that order to sendSwitchVideoRespond. The
        // call returns nothing, so any outcome has to be observed elsewhere.
        rtcMessaging.sendSwitchVideoRespond(roomId, sdpMid, sdpMLineIndex)
    }
}
