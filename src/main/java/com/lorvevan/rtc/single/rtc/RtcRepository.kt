/*
 * Builds the request bodies for joining and leaving call rooms and for every single and group call
 * signal, and sends them through RTCApiService, which the Lazy resolves only when api is first
 * read. Every request runs through call, so each outcome arrives as an ApiResult from
 * ApiCallExecutors. Join and leave are cold flows that post only when collected. sendEndCallMsg,
 * sendCallStateMsg and sendSwitchVideoRespond launch on sendScope and only log failures, while the
 * other signals suspend and return their result. Calls that create a room pass through roomIdOf,
 * which turns a reply without a room ID into an error.
 */
package com.lorvevan.rtc.single.rtc

import com.chat.api.result.ApiException
import com.chat.api.result.ApiResult
import com.chat.api.result.ApiCallExecutors
import com.chat.base.global.WKConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lorvevan.rtc.api.RTCApiService
import com.lorvevan.rtc.common.data.JoinRoomRequest
import com.lorvevan.rtc.common.data.JoinRoomResponse
import com.lorvevan.rtc.common.data.LeaveRoomRequest
import com.lorvevan.rtc.common.data.LeaveRoomResponse
import com.lorvevan.rtc.common.data.RoomResponse
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 通话网络层：向服务端申请房间（LiveKit 地址与 token）、离开房间，并发送单人/多人通话信令。
 * RTCApiService 在第一次请求时才创建。
 */
@Singleton
class RtcRepository @Inject constructor(
    private val rtcApiServiceLazy: Lazy<RTCApiService>
) {

    /**
     * A getter, not a stored field: each read calls the Lazy's get, which builds the service on
     * the first call and returns that same instance afterwards.
     */
    private val api: RTCApiService get() = rtcApiServiceLazy.get()

    /** 不挂起的信令在这里发出，结果只记日志。 */
    private val sendScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Each new collection of this flow posts another join request. roomId may be null, and the
     * device ID and DEVICE_FLAG are filled in here so callers pass only the room and channel.
     */
    fun joinRoom(roomId: String?, channelId: String, channelType: Byte): Flow<ApiResult<JoinRoomResponse>> = flow {
        emit(call {
            api.joinRoom(
                JoinRoomRequest(
                    roomId = roomId,
                    channelId = channelId,
                    channelType = channelType,
                    deviceId = WKConstants.getDeviceID(),
                    deviceFlag = DEVICE_FLAG
                )
            )
        })
    }

    /**
     * Same shape as joinRoom, except that roomId is required.
     */
    fun leaveRoom(roomId: String, channelId: String, channelType: Byte): Flow<ApiResult<LeaveRoomResponse>> = flow {
        emit(call {
            api.leaveRoom(
                LeaveRoomRequest(
                    roomId = roomId,
                    channelId = channelId,
                    channelType = channelType,
                    deviceId = WKConstants.getDeviceID(),
                    deviceFlag = DEVICE_FLAG
                )
            )
        })
    }

    /** 发起单人通话，返回服务端分配的房间 ID。 */
    suspend fun startP2PCall(toName: String, toUid: String, isVideo: Boolean): ApiResult<String> =
        roomIdOf(call {
            // The reply goes through roomIdOf, so a success that carries no room ID reaches the
            // caller as an error.
            api.p2pInvoke(JsonObject().apply {
                addProperty("to_uid", toUid)
                addProperty("from_name", toName)
                addProperty("call_type", callType(isVideo))
            })
        })

    /** 创建群聊通话房间，返回房间 ID。 */
    suspend fun createRoomID(
        name: String,
        channelId: String,
        channelType: Byte,
        participants: List<String>
    ): ApiResult<String> = roomIdOf(call {
        // channel_type is added as a number property, and uids becomes a JSON array of the
        // participant IDs in list order.
        api.createRoom(JsonObject().apply {
            addProperty("name", name)
            addProperty("channel_id", channelId)
            addProperty("channel_type", channelType)
            add("uids", uidArray(participants))
        })
    })

    /** 邀请成员加入已有房间。 */
    suspend fun invokeJoinRoom(roomId: String, uids: List<String>): ApiResult<RoomResponse> = call {
        // Unlike create and p2p invoke, the whole RoomResponse is returned without the roomIdOf
        // check.
        api.invokeRoom(JsonObject().apply {
            addProperty("room_id", roomId)
            add("uids", uidArray(uids))
        })
    }

    suspend fun sendAccept(channelId: String, duration: String, callType: Boolean, deviceId: String): ApiResult<Unit> =
        call {
            api.p2pAccept(JsonObject().apply {
                addProperty("channel_id", channelId)
                addProperty("duration", duration)
                addProperty("call_type", callType(callType))
                // The deviceId argument is sent as the room_id field, and the Boolean callType is
                // turned into 0 or 1 by callType.
                addProperty("room_id", deviceId)
            })
        }

    suspend fun sendCancel(channelId: String, status: Boolean, deviceId: String): ApiResult<Unit> = call {
        api.p2pCancel(JsonObject().apply {
            // The channelId argument fills the uid field and deviceId fills room_id.
            addProperty("uid", channelId)
            addProperty("call_type", callType(status))
            addProperty("room_id", deviceId)
        })
    }

    suspend fun sendHangUpMsg(
        channelId: String,
        second: Int,
        isVideo: Boolean,
        isCaller: Int,
        deviceId: String
    ): ApiResult<Unit> = call {
        api.p2pHangup(JsonObject().apply {
            addProperty("uid", channelId)
            // second and is_caller are sent exactly as the caller passes them.
            addProperty("second", second)
            addProperty("call_type", callType(isVideo))
            addProperty("is_caller", isCaller)
            addProperty("room_id", deviceId)
        })
    }

    suspend fun sendRefuse(fromUid: String, deviceStatus1: Byte, deviceStatus2: Boolean, deviceId: String): ApiResult<Unit> =
        call {
            api.p2pRefuse(JsonObject().apply {
                addProperty("uid", fromUid)
                // deviceStatus1 is sent as channel_type, and deviceStatus2 goes through callType
                // to become call_type.
                addProperty("channel_type", deviceStatus1)
                addProperty("call_type", callType(deviceStatus2))
                addProperty("room_id", deviceId)
            })
        }

    suspend fun sendMultiHangup(deviceId: String): ApiResult<Unit> = call {
        // The group signals send a body with only room_id, which roomBody builds from the deviceId
        // argument.
        api.roomHangup(roomBody(deviceId))
    }

    suspend fun sendMultiJoined(deviceId: String): ApiResult<Unit> = call {
        api.roomJoined(roomBody(deviceId))
    }

    suspend fun sendMultiRefuse(deviceId: String): ApiResult<Unit> = call {
        api.roomRefuse(roomBody(deviceId))
    }

    fun sendEndCallMsg(roomId: String, content: String) {
        // Returns at once: the post runs later on sendScope, and the name given to send only
        // labels the log line.
        send("sendEndCallMsg") {
            api.p2pEnd(roomBody(roomId).apply { addProperty("content", content) })
        }
    }

    fun sendCallStateMsg(roomId: String, content: String) {
        send("sendCallStateMsg") {
            api.p2pState(roomBody(roomId).apply { addProperty("content", content) })
        }
    }

    fun sendSwitchVideoRespond(roomId: String, uid: String, status: Int) {
        send("sendSwitchVideoRespond") {
            api.p2pSwitchRespond(roomBody(roomId).apply {
                addProperty("uid", uid)
                addProperty("status", status)
            })
        }
    }

    /**
     * sendScope's SupervisorJob keeps one failed launch from cancelling the others, and the
     * launched work does not depend on the caller's scope. Only an ApiResult.Error is logged, with
     * its exception.
     */
    private fun send(name: String, block: suspend () -> Unit) {
        sendScope.launch {
            val result = call { block() }
            if (result is ApiResult.Error) {
                Timber.tag(TAG).w(result.exception, "$name 失败")
            }
        }
    }

    /**
     * All requests share ApiCallExecutors.default, so every method here reports its outcome as
     * ApiResult.
     */
    private suspend fun <T> call(block: suspend () -> T): ApiResult<T> = ApiCallExecutors.default.execute(block)

    private fun roomIdOf(result: ApiResult<RoomResponse>): ApiResult<String> = when (result) {
        is ApiResult.Success -> {
            val roomId = result.data.roomId
            // A Success whose roomId is null or empty becomes a BusinessError carrying the
            // server's msg, or the fixed text when msg is null. For example, Success with roomId
            // "" and msg "busy" becomes Error("busy"); an Error passes through unchanged.
            if (roomId.isNullOrEmpty()) {
                ApiResult.Error(ApiException.BusinessError(result.data.msg ?: "房间创建失败"))
            } else {
                ApiResult.Success(roomId)
            }
        }
        is ApiResult.Error -> result
    }

    private fun roomBody(roomId: String) = JsonObject().apply { addProperty("room_id", roomId) }

    /**
     * Adds the IDs in list order; an empty list gives an empty array.
     */
    private fun uidArray(uids: List<String>) = JsonArray().apply { uids.forEach { add(it) } }

    /**
     * Maps true to 1 and false to 0; this is the value of every call_type field sent above.
     */
    private fun callType(isVideo: Boolean): Int = if (isVideo) 1 else 0

    companion object {
        private const val TAG = "RtcRepository"
        private const val DEVICE_FLAG = 0
    }
}
