// Stand-in for LiveKit's Android client (io.livekit:livekit-android), with only the members the
// app's call code calls: the room events it reads. Only a media server's answers raise them, and
// no media server is rebuilt, so the stand-in's rooms raise none.
package io.livekit.android.events

import io.livekit.android.room.Room
import io.livekit.android.room.participant.ConnectionQuality
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import kotlinx.coroutines.flow.SharedFlow

interface EventListenable<T> {
    val events: SharedFlow<T>
}

sealed class RoomEvent(val room: Room) {
    class Connected(room: Room) : RoomEvent(room)
    class Disconnected(room: Room, val error: Exception?, val reason: DisconnectReason) : RoomEvent(room)
    class ParticipantConnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)
    class ParticipantDisconnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)
    class TrackSubscribed(room: Room, val track: Track, val publication: TrackPublication, val participant: RemoteParticipant) : RoomEvent(room)
    class TrackMuted(room: Room, val publication: TrackPublication, val participant: Participant) : RoomEvent(room)
    class TrackUnmuted(room: Room, val publication: TrackPublication, val participant: Participant) : RoomEvent(room)
    class ConnectionQualityChanged(room: Room, val participant: Participant, val quality: ConnectionQuality) : RoomEvent(room)
}

enum class DisconnectReason {
    UNKNOWN_REASON, CLIENT_INITIATED, DUPLICATE_IDENTITY, SERVER_SHUTDOWN, PARTICIPANT_REMOVED, ROOM_DELETED,
    STATE_MISMATCH, JOIN_FAILURE, MIGRATION, SIGNAL_CLOSE, ROOM_CLOSED,
}
