// Stand-in for LiveKit's Android client (io.livekit:livekit-android), with only the members the
// app's call code calls: tracks, their publications and the capture options. A video track keeps
// the views it is shown in; with no camera on the host and no media server, no frame reaches them.
package io.livekit.android.room.track

import livekit.org.webrtc.VideoSink

abstract class Track(val name: String, val kind: Kind) {
    enum class Kind { AUDIO, VIDEO, UNRECOGNIZED }
    enum class Source { CAMERA, MICROPHONE, SCREEN_SHARE, UNKNOWN }
}

open class VideoTrack(name: String) : Track(name, Kind.VIDEO) {
    protected val sinks = LinkedHashSet<VideoSink>()

    fun addRenderer(renderer: VideoSink) {
        sinks += renderer
    }

    fun removeRenderer(renderer: VideoSink) {
        sinks -= renderer
    }
}

class LocalVideoTrack(name: String, var options: LocalVideoTrackOptions) : VideoTrack(name) {
    var isCapturing = false
        private set

    fun start() {
        isCapturing = true
    }

    fun stop() {
        isCapturing = false
    }

    fun switchCamera(deviceId: String? = null, position: CameraPosition? = null) {
        options = LocalVideoTrackOptions(options.isScreencast, deviceId, position ?: options.position, options.captureParams)
    }
}

open class TrackPublication(open val track: Track?, val muted: Boolean = false) {
    val kind: Track.Kind get() = track?.kind ?: Track.Kind.UNRECOGNIZED
    val source: Track.Source get() = if (track is VideoTrack) Track.Source.CAMERA else Track.Source.UNKNOWN
}

class LocalTrackPublication(override val track: Track?) : TrackPublication(track)

class RemoteTrackPublication(track: Track?) : TrackPublication(track) {
    var videoQuality = VideoQuality.HIGH
        private set

    fun setVideoQuality(quality: VideoQuality) {
        videoQuality = quality
    }
}

enum class CameraPosition { FRONT, BACK }

enum class VideoQuality { LOW, MEDIUM, HIGH }

data class VideoCaptureParameter(val width: Int, val height: Int, val maxFps: Int)

enum class VideoPreset169(val capture: VideoCaptureParameter) {
    H720(VideoCaptureParameter(1280, 720, 30)),
    H1080(VideoCaptureParameter(1920, 1080, 30)),
    H2160(VideoCaptureParameter(3840, 2160, 30)),
}

class LocalVideoTrackOptions(
    val isScreencast: Boolean = false,
    val deviceId: String? = null,
    val position: CameraPosition? = CameraPosition.FRONT,
    val captureParams: VideoCaptureParameter = VideoPreset169.H720.capture,
)
