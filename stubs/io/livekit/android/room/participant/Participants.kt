// Stand-in for LiveKit's Android client (io.livekit:livekit-android), with only the members the
// app's call code calls: the participants of a room. The local participant's camera track is a
// plain track (no camera or encoder on the host); nothing is published without a media server.
package io.livekit.android.room.participant

import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalTrackPublication
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.LocalVideoTrackOptions
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication

abstract class Participant(val sid: Sid, val identity: Identity?) {
    @JvmInline value class Sid(val value: String)
    @JvmInline value class Identity(val value: String)

    protected val trackPublications = LinkedHashMap<Track.Source, TrackPublication>()

    open fun getTrackPublication(source: Track.Source): TrackPublication? = trackPublications[source]
}

class LocalParticipant(private val room: Room) : Participant(Sid(""), null) {
    override fun getTrackPublication(source: Track.Source): LocalTrackPublication? =
        trackPublications[source] as? LocalTrackPublication

    /** Nothing is captured or sent while the room is not connected to a media server. */
    suspend fun setMicrophoneEnabled(enabled: Boolean): Boolean = room.state == Room.State.CONNECTED

    suspend fun setCameraEnabled(enabled: Boolean): Boolean = room.state == Room.State.CONNECTED

    fun createVideoTrack(name: String = "", options: LocalVideoTrackOptions = room.videoTrackCaptureDefaults): LocalVideoTrack =
        LocalVideoTrack(name, options)

    suspend fun publishVideoTrack(track: LocalVideoTrack) {
        trackPublications[Track.Source.CAMERA] = LocalTrackPublication(track)
    }
}

class RemoteParticipant(sid: Sid, identity: Identity?) : Participant(sid, identity)

class VideoTrackPublishDefaults(val simulcast: Boolean = true)

enum class ConnectionQuality { EXCELLENT, GOOD, POOR, UNKNOWN, LOST }
