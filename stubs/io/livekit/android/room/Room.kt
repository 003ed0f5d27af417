// Stand-in for LiveKit's Android client (io.livekit:livekit-android), with only the members the
// app's call code calls: a room's state, its participants and events. LiveKit's media server is
// not rebuilt: joining one fails as the client fails when none answers at the URL, and the room
// stays disconnected, so no other participant, track or event ever arrives.
package io.livekit.android.room

import android.content.Context
import io.livekit.android.audio.AudioHandler
import io.livekit.android.events.EventListenable
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.participant.VideoTrackPublishDefaults
import io.livekit.android.room.track.LocalVideoTrackOptions
import java.net.ConnectException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class Room(val context: Context, val audioHandler: AudioHandler?) {
    enum class State { CONNECTING, CONNECTED, DISCONNECTED, RECONNECTING }

    var state: State = State.DISCONNECTED
        private set
    var videoTrackCaptureDefaults: LocalVideoTrackOptions = LocalVideoTrackOptions()
    var videoTrackPublishDefaults: VideoTrackPublishDefaults = VideoTrackPublishDefaults()
    val localParticipant = LocalParticipant(this)
    val remoteParticipants: Map<Participant.Sid, RemoteParticipant> = emptyMap()

    private val eventFlow = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 16)
    val events: EventListenable<RoomEvent> = object : EventListenable<RoomEvent> {
        override val events: SharedFlow<RoomEvent> = eventFlow
    }

    suspend fun connect(url: String, token: String) {
        state = State.CONNECTING
        state = State.DISCONNECTED
        throw ConnectException("Failed to connect to $url: no LiveKit media server answers there")
    }

    fun disconnect() {
        state = State.DISCONNECTED
    }

    fun release() = disconnect()

    /** The client would give the view its video context here; there are no frames to draw. */
    fun initVideoRenderer(viewRenderer: livekit.org.webrtc.SurfaceViewRenderer) = Unit
}
