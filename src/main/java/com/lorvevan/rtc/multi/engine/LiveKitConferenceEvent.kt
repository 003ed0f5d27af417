/*
 * Events that a LiveKit conference emits: connection and disconnection with a reason, participants
 * joining or leaving by id, and remote video tracks, which may be null.
 */
package com.lorvevan.rtc.multi.engine

import io.livekit.android.room.track.VideoTrack

sealed class LiveKitConferenceEvent {
    data object Connected : LiveKitConferenceEvent()
    data class Disconnected(val reason: String) : LiveKitConferenceEvent()
    data class ParticipantJoined(val id: String) : LiveKitConferenceEvent()
    data class ParticipantLeft(val id: String) : LiveKitConferenceEvent()
    data class RemoteVideo(val id: String, val track: VideoTrack?) : LiveKitConferenceEvent()
}
