// Stand-in for LiveKit's Android client (io.livekit:livekit-android), with only the members the
// app's call code calls. The served client builds every room on WebRTC's Android native library,
// which no registry serves for this host, and joins a LiveKit media server, which is not rebuilt:
// here a room is plain state, and its join fails as a client finding no media server does.
package io.livekit.android

import android.content.Context
import io.livekit.android.audio.AudioHandler
import io.livekit.android.room.Room
import io.livekit.android.room.participant.VideoTrackPublishDefaults
import io.livekit.android.room.track.LocalVideoTrackOptions

object LiveKit {
    fun create(appContext: Context, options: RoomOptions = RoomOptions(), overrides: LiveKitOverrides = LiveKitOverrides()): Room =
        Room(appContext.applicationContext, overrides.audioOptions?.audioHandler).apply {
            videoTrackCaptureDefaults = options.videoTrackCaptureDefaults
            videoTrackPublishDefaults = options.videoTrackPublishDefaults
        }
}

class LiveKitOverrides(val audioOptions: AudioOptions? = null)

class AudioOptions(val audioHandler: AudioHandler? = null)

class RoomOptions(
    val videoTrackCaptureDefaults: LocalVideoTrackOptions = LocalVideoTrackOptions(),
    val videoTrackPublishDefaults: VideoTrackPublishDefaults = VideoTrackPublishDefaults(),
)
