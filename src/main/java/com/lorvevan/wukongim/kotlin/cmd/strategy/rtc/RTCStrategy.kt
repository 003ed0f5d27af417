/*
 * Turns incoming call commands into typed RTCMessage events and publishes them on the shared
 * RtcEventFlow. execute handles commands named by strings. It maps the name to an RTCCommand,
 * passes the param JSON to the matching parser, and emits the result directly, because emit does
 * not suspend. parse is a second entry point for numeric RTCMsg types; it reuses most of the same
 * parsers and posts the emit through a coroutine on the main scope. Every parser returns null on a
 * missing required field or on any exception, so a bad payload is logged and dropped, not thrown
 * to the caller.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.rtc

import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.api.rtc.RTCMessage
import com.chat.base.global.CallType
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.kotlin.cmd.strategy.RTCBaseStrategy
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * RTC命令策略
 * 
 * 处理音视频通话相关的命令消息：
 * - 接收CMD后解析为结构化的RTCMessage对象
 * - 通过SharedFlow发送出去
 */
@Singleton
object RTCStrategy : RTCBaseStrategy("call") {

    /**
     * Created on first access, which happens only in parse after it has built a message; MainScope
     * runs launched work on the main thread.
     */
    private val scope: CoroutineScope by lazy {
        MainScope()
    }
    
    /**
     * Built once; every read of cmdTypes hands back this same list.
     */
    override val cmdTypes: List<String> = RTCCommand.allValues()
    
    /**
     * Never throws to its caller: a null parse result only logs a warning, and any exception is
     * logged to both Timber and WKLoggerUtils and then swallowed.
     */
    override suspend fun execute(cmd: String, json: JSONObject, param: JSONObject, cmdEntity: WKBaseCMDKt?) {
        try {
            Timber.d("📥 [RTCStrategy] 收到 CMD: $cmd, param=$param")
            
            // 解析 CMD 消息为结构化的 RTC 消息对象
            val rtcMessage = parseRTCMessage(cmd, param, cmdEntity)
            
            // Only a parsed message reaches the flow, and it is emitted once; a false result from
            // emit is only logged, never retried.
            if (rtcMessage != null) {
                // 通过 Flow 发送
                val emitted = RtcEventFlow.instance.emit(rtcMessage)
                Timber.i("📤 [RTCStrategy] RTC 消息已解析并通过 Flow 发送 - cmd: $cmd, 类型: ${rtcMessage::class.simpleName}, emit成功: $emitted")
            } else {
                Timber.w("⚠️ [RTCStrategy] RTC 消息解析失败 - cmd: $cmd")
            }
            
        } catch (e: Exception) {
            Timber.e(e, "❌ [RTCStrategy] 处理 RTC CMD 失败 - cmd: $cmd")
            WKLoggerUtils.instance.e("RTCStrategy", "处理 RTC CMD 异常: ${e.message}")
        }
    }
    
    /**
     * 解析 CMD 消息为结构化的 RTCMessage 对象
     * 
     * @param cmd CMD 类型
     * @param json 自定义参数 JSON
     * @param cmdEntity CMD 消息对象（包含时间戳等信息）
     * @return 结构化的 RTCMessage，解析失败返回 null
     */
    private fun parseRTCMessage(cmd: String, json: JSONObject, cmdEntity: WKBaseCMDKt?): RTCMessage? {
        return try {
            // fromValue gives null for names outside RTCCommand, and this early return leaves
            // before any field is read.
            val rtcCommand = RTCCommand.fromValue(cmd)
            if (rtcCommand == null) {
                Timber.w("未识别的 RTC 命令类型: $cmd")
                return null
            }
            
            // 获取时间戳（秒）
            val timestamp = cmdEntity?.timestamp ?: (System.currentTimeMillis() / 1000)
            
            // Only INVITE and ROOM_INVOKE receive the timestamp; each parser returns its own
            // subtype or null, and that becomes this function's result.
            when (rtcCommand) {
                RTCCommand.INVITE -> parseInviteMessage(json, timestamp)
                RTCCommand.ACCEPT -> parseAcceptMessage(json)
                RTCCommand.HANGUP -> parseHangupMessage(json)
                RTCCommand.REJECT -> parseRejectMessage(json)
                RTCCommand.CANCEL -> parseCancelMessage(json)
                RTCCommand.ROOM_HANGUP -> parseRoomHangupMessage(json)
                RTCCommand.ROOM_REFUSE -> parseRoomRefuseMessage(json)
                RTCCommand.ROOM_INVOKE -> parseRoomInvokeMessage(json, timestamp)
            }
            
        } catch (e: JSONException) {
            // JSONException is caught first only to get its own log text; both catch branches give
            // null.
            Timber.e(e, "JSON 解析异常: ${e.message}")
            null
        } catch (e: Exception) {
            Timber.e(e, "未知解析异常: ${e.message}")
            null
        }
    }
    
    /**
     * 解析邀请消息
     */
    private fun parseInviteMessage(json: JSONObject, timestamp: Long): RTCMessage.Invite? {
        return try {
            // optString gives an empty string for a missing key, so each takeIf/?: step turns a
            // missing or blank value into null for the whole invite.
            val fromUid = json.optString("from_uid").takeIf { it.isNotBlank() } ?: return null
            val roomId = json.optString("room_id").takeIf { it.isNotBlank() } ?: return null
            // -1 marks a missing value: an absent or non-numeric call_type, or a literal -1, drops
            // the invite.
            val callType = json.optInt("call_type", -1).takeIf { it != -1 } ?: return null
            // The receiver is the locally stored uid, not a payload field, and a blank stored uid
            // drops the invite.
            val toUid = UserSpUtils.uid.takeIf { it.isNotBlank() } ?: return null
            val channelId = json.optString("channel_id").takeIf { it.isNotBlank() } ?: return null
            val channelType = json.optInt("channel_type", -1).takeIf { it != -1 } ?: return null
            val fromName = json.optString("from_name", "")
            
            // isVideo is true only when call_type equals CallType.Video.value; any other accepted
            // value leaves it false.
            val isP2P = callType == CallType.Video.value
            
            // This check runs after all fields are read, so a self-invite with a missing field has
            // already been dropped above; in both cases nothing is emitted.
            if (fromUid == toUid) {
                Timber.w("检测到自我邀请，忽略消息")
                return null
            }
            
            // toByte keeps only the low 8 bits of channel_type, e.g. 2 stays 2 but 258 also
            // becomes 2.
            RTCMessage.Invite(
                roomId = roomId,
                fromUid = fromUid,
                inviterName = fromName,
                isVideo = isP2P,
                uid = toUid,
                timestamp = timestamp,
                channelId = channelId,
                channelType = channelType.toByte()
            )
        } catch (e: Exception) {
            Timber.e(e, "解析邀请消息异常")
            null
        }
    }
    
    /**
     * 解析接听消息
     */
    private fun parseAcceptMessage(json: JSONObject): RTCMessage.Accept? {
        return try {
            val fromUid = json.optString("from_uid").takeIf { it.isNotBlank() } ?: return null
            val callType = json.optInt("call_type", -1).takeIf { it != -1 } ?: return null
            val roomId = json.optString("room_id").takeIf { it.isNotBlank() } ?: return null
            val channelId = json.optString("channel_id").takeIf { it.isNotBlank() } ?: return null
            val channelType = json.optInt("channel_type", -1).takeIf { it != -1 } ?: return null
            
            // A call_type of 1 sets isVideo; any other value except -1 leaves it false.
            val isVideoCall = callType == 1
            
            RTCMessage.Accept(
                fromUid = fromUid,
                isVideo = isVideoCall,
                roomId = roomId,
                channelId = channelId,
                channelType = channelType.toByte()
            )
        } catch (e: Exception) {
            Timber.e(e, "解析接听消息异常")
            null
        }
    }
    
    /**
     * 解析挂断消息
     */
    private fun parseHangupMessage(json: JSONObject): RTCMessage.Hangup? {
        return try {
            val uid = json.optString("uid").takeIf { it.isNotBlank() } ?: return null
            // second is optional and defaults to 0, so a hangup without a duration is still
            // emitted; all other fields are required.
            val duration = json.optInt("second", 0)
            val roomId = json.optString("room_id").takeIf { it.isNotBlank() } ?: return null
            val channelId = json.optString("channel_id").takeIf { it.isNotBlank() } ?: return null
            val channelType = json.optInt("channel_type", -1).takeIf { it != -1 } ?: return null
            
            RTCMessage.Hangup(
                uid = uid,
                second = duration,
                roomId = roomId,
                channelId = channelId,
                channelType = channelType.toByte()
            )
        } catch (e: Exception) {
            Timber.e(e, "解析挂断消息异常")
            null
        }
    }
    
    /**
     * 解析拒绝消息
     */
    private fun parseRejectMessage(json: JSONObject): RTCMessage.Refuse? {
        return try {
            // Requires uid, room_id, channel_id and a channel_type other than -1.
            val uid = json.optString("uid").takeIf { it.isNotBlank() } ?: return null
            val roomId = json.optString("room_id").takeIf { it.isNotBlank() } ?: return null
            val channelId = json.optString("channel_id").takeIf { it.isNotBlank() } ?: return null
            val channelType = json.optInt("channel_type", -1).takeIf { it != -1 } ?: return null
            
            RTCMessage.Refuse(
                uid = uid,
                roomId = roomId,
                channelId = channelId,
                channelType = channelType.toByte()
            )
        } catch (e: Exception) {
            Timber.e(e, "解析拒绝消息异常")
            null
        }
    }
    
    /**
     * 解析取消消息
     */
    private fun parseCancelMessage(json: JSONObject): RTCMessage.Cancel? {
        return try {
            val uid = json.optString("uid").takeIf { it.isNotBlank() } ?: return null
            // from_name is optional; when absent, inviterName is empty.
            val fromName = json.optString("from_name", "")
            val roomId = json.optString("room_id").takeIf { it.isNotBlank() } ?: return null
            val channelId = json.optString("channel_id").takeIf { it.isNotBlank() } ?: return null
            val channelType = json.optInt("channel_type", -1).takeIf { it != -1 } ?: return null
            
            RTCMessage.Cancel(
                uid = uid,
                inviterName = fromName,
                roomId = roomId,
                channelId = channelId,
                channelType = channelType.toByte()
            )
        } catch (e: Exception) {
            Timber.e(e, "解析取消消息异常")
            null
        }
    }
    
    /**
     * 解析房间挂断消息
     */
    private fun parseRoomHangupMessage(json: JSONObject): RTCMessage.RoomHangup? {
        return try {
            // The uid here comes from participant, not uid.
            val from = json.optString("participant").takeIf { it.isNotBlank() } ?: return null
            val roomId = json.optString("room_id").takeIf { it.isNotBlank() } ?: return null
            val channelId = json.optString("channel_id").takeIf { it.isNotBlank() } ?: return null
            // channel_type is read as text and converted with String.toByte, so "2" gives 2, while
            // "300" or "abc" throws NumberFormatException, which the catch below turns into null.
            val channelType = json.optString("channel_type").takeIf { it.isNotBlank() } ?: return null
            
            RTCMessage.RoomHangup(
                participant = from,
                roomId = roomId,
                channelId = channelId,
                channelType = channelType.toByte()
            )
        } catch (e: Exception) {
            Timber.e(e, "解析房间挂断消息异常")
            null
        }
    }
    
    /**
     * 解析房间邀请消息
     */
    private fun parseRoomInvokeMessage(json: JSONObject, timestamp: Long): RTCMessage.RoomInvoke? {
        return try {
            val from = json.optString("inviter").takeIf { it.isNotBlank() } ?: return null
            // A blank local uid is not rejected here as it is for invites; it simply never equals
            // the non-blank inviter.
            val toUid = UserSpUtils.uid
            
            // This check runs before the remaining fields are read, so a self-invite is dropped
            // even when it is otherwise incomplete.
            if (from == toUid) {
                Timber.w("检测到群组自我邀请，忽略消息")
                return null
            }
            
            val inviterName = json.optString("inviter_name", "")
            val channelId = json.optString("channel_id").takeIf { it.isNotBlank() } ?: return null
            val channelType = json.optInt("channel_type", -1).takeIf { it != -1 } ?: return null
            val roomId = json.optString("room_id").takeIf { it.isNotBlank() } ?: return null
            
            // 解析 participants 数组
            val participantsArray = json.optJSONArray("participants")
            // Blank entries are skipped and the inviter is appended last without checking for
            // duplicates. For example, ["a", "", "b"] with inviter "c" gives [a, b, c], and an
            // inviter already listed appears twice; a missing or empty array leaves just the
            // inviter.
            val participants = mutableListOf<String>()
            if (participantsArray != null && participantsArray.length() > 0) {
                for (i in 0 until participantsArray.length()) {
                    val uid = participantsArray.optString(i)
                    if (uid.isNotBlank()) {
                        participants.add(uid)
                    }
                }
            }
            // 添加邀请者到参与者列表
            participants.add(from)
            
            // inviter holds the inviter's uid, and inviterName the display name from inviter_name.
            RTCMessage.RoomInvoke(
                inviter = from,  // 发送room invoke 信息的id
                inviterName = inviterName,
                channelId = channelId,
                channelType = channelType.toByte(),
                roomId = roomId,
                participants = participants,
                timestamp = timestamp
            )
        } catch (e: Exception) {
            Timber.e(e, "解析房间邀请消息异常")
            null
        }
    }
    
    /**
     * 解析房间拒绝消息
     */
    private fun parseRoomRefuseMessage(json: JSONObject): RTCMessage.RoomRefuse? {
        return try {
            // Needs only room_id and participant; no channel fields are read.
            val roomId = json.optString("room_id").takeIf { it.isNotBlank() } ?: return null
            val uid = json.optString("participant").takeIf { it.isNotBlank() } ?: return null
            
            RTCMessage.RoomRefuse(
                roomId = roomId,
                participant = uid
            )
        } catch (e: Exception) {
            Timber.e(e, "解析房间拒绝消息异常")
            null
        }
    }
    
    /**
     * 非文本消息类型
     */
    @Suppress("unused")
    enum class RTCMsg(val type: Int) {
        // P2P通话
        P2P_CALL(9989),
        // 请求切换为视频
        SWITCH_VIDEO(9990),
        // 同意/拒绝切换为视频
        SWITCH_RESPONSE(9991),
        // 取消通话
        CANCEL(9992),
        // 请求切换为音频
        SWITCH_AUDIO(9993),
        // 通话数据
        CALL_DATA(9994),
        // 通话未接听
        CALL_MISSED(9995),
        // 收到来电
        CALL_RECEIVED(9996),
        // 拒绝接听
        CALL_REFUSE(9997),
        // 接听
        CALL_ACCEPT(9998),
        // 挂断
        CALL_HANGUP(9999);

        companion object {

            /**
             * Builds a new list on each call, in declaration order, from 9989 up to 9999.
             */
            fun allValues(): MutableList<Int> {
                val types = mutableListOf<Int>()
                for (cmd in entries) {
                    types.add(cmd.type)
                }
                return types
            }
        }
    }
    
    /**
     * 解析非文本消息并转换为 RTCMessage
     */
    fun parse(
        type: Int,
        json: JSONObject,
        channelId: String,
        channelType: Byte,
        fromUid: String,
        result: Int,
        timestamp: Long
    ) {
        // Types without a branch, such as P2P_CALL, CALL_DATA or CALL_MISSED, give null and emit
        // nothing; the switch branches use only fromUid and result, while the others read
        // everything from json.
        val rtcMessage: RTCMessage? = when (type) {
            RTCMsg.SWITCH_VIDEO.type -> RTCMessage.SwitchVideo(fromUid)
            RTCMsg.SWITCH_AUDIO.type -> RTCMessage.SwitchAudio(fromUid)
            RTCMsg.SWITCH_RESPONSE.type -> RTCMessage.SwitchVideoRespond(fromUid, result)
            RTCMsg.SWITCH_RESPONSE.type -> RTCMessage.SwitchVideoRespond(fromUid, result)
            RTCMsg.CALL_RECEIVED.type -> parseInviteMessage(json, timestamp)
            RTCMsg.CALL_ACCEPT.type -> parseAcceptMessage(json)
            RTCMsg.CALL_REFUSE.type -> parseRoomRefuseMessage(json)
            RTCMsg.CALL_HANGUP.type -> parseHangupMessage(json)
            RTCMsg.CANCEL.type -> parseCancelMessage(json)
            else -> null
        }
        
        if (rtcMessage != null) {
            // emit does not suspend, but launching defers it to the main dispatcher, so parse
            // returns before the event is posted and the emit result is ignored.
            scope.launch {
                RtcEventFlow.instance.emit(rtcMessage)
            }
        }
    }
}
