package com.chat.api.rtc

import java.io.Serializable

/**
 * Sealed, so a when over these messages with no else branch must list every subclass, and adding
 * one breaks such expressions. No subclass declares a serialVersionUID, so changing a subclass's
 * fields changes its computed value and previously serialized instances fail to deserialize.
 */
sealed class RTCMessage : Serializable {
    data class Invite(
        val roomId: String,
        val fromUid: String,
        val inviterName: String,
        val isVideo: Boolean,
        val uid: String,
        val timestamp: Long,
        val channelId: String,
        val channelType: Byte
    ) : RTCMessage()

    data class Cancel(
        val uid: String,
        val inviterName: String,
        val roomId: String,
        val channelId: String,
        val channelType: Byte
    ) : RTCMessage()

    data class Accept(
        val fromUid: String,
        val isVideo: Boolean,
        val roomId: String,
        val channelId: String,
        val channelType: Byte
    ) : RTCMessage()

    data class Refuse(
        val uid: String,
        val roomId: String,
        val channelId: String,
        val channelType: Byte
    ) : RTCMessage()

    data class Hangup(
        val uid: String,
        val second: Int,
        val roomId: String,
        val channelId: String,
        val channelType: Byte
    ) : RTCMessage()

    data class SwitchAudio(
        val fromUid: String
    ) : RTCMessage()

    data class SwitchVideo(
        val fromUid: String
    ) : RTCMessage()

    data class SwitchVideoRespond(
        val fromUid: String,
        val status: Int,
    ) : RTCMessage()

    /**
     * participants must be a Serializable list implementation at runtime, or serializing this
     * throws NotSerializableException.
     */
    data class RoomInvoke(
        val inviter: String,
        val inviterName: String,
        val channelId: String,
        val channelType: Byte,
        val roomId: String,
        val participants: List<String>,
        val timestamp: Long,
    ) : RTCMessage()

    data class RoomRefuse(
        val roomId: String,
        val participant: String,
    ) : RTCMessage()

    data class RoomHangup(
        val participant: String,
        val roomId: String,
        val channelId: String,
        val channelType: Byte
    ) : RTCMessage()
}
