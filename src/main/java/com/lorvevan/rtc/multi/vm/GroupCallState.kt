/*
 * Immutable snapshot of a group call's connection, audio, camera, elapsed-time and participant
 * state; each field defaults to an idle, empty call.
 */
package com.lorvevan.rtc.multi.vm

import com.lorvevan.rtc.common.data.GroupCallParticipant

data class GroupCallState(
    val isConnected: Boolean = false,
    val isMuted: Boolean = false,
    val isSpeakerOn: Boolean = false,
    val isCameraOn: Boolean = false,
    val durationSeconds: Long = 0,
    val participantStates: List<GroupCallParticipant> = emptyList()
)
