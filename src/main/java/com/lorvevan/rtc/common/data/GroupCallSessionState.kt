package com.lorvevan.rtc.common.data

/**
 * Snapshot of one group call: its channel, room, local user, role flags and participants; the
 * camera defaults to off.
 */
data class GroupCallSessionState(
    val channelId: String,
    val channelType: Byte,
    val roomId: String,
    val loginUID: String,
    val isCreator: Boolean,
    val isRestart: Boolean,
    val participants: List<GroupCallParticipant>,
    val isCameraOn: Boolean = false
)
