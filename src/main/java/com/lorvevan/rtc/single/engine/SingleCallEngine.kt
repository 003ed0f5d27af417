/*
 * Wraps one LiveKit Room and the AudioSwitchHandler that routes its audio, creating both lazily
 * and tearing both down together. connect, initRenderer and the track helpers all go through
 * getOrCreateRoom, so whichever runs first builds the room with 1080p capture defaults and
 * simulcast publishing. Calls on the local participant are skipped when no room exists. Camera
 * switching keeps its own facing flag, busy flag and timestamp, which getOrCreateRoom and
 * createCameraTrack reset. After disconnect releases the room and stops audio routing, the next
 * call starts from scratch.
 */
package com.lorvevan.rtc.single.engine

import android.content.Context
import android.os.SystemClock
import com.twilio.audioswitch.AudioDevice
import dagger.hilt.android.qualifiers.ApplicationContext
import io.livekit.android.AudioOptions
import io.livekit.android.LiveKit
import io.livekit.android.LiveKitOverrides
import io.livekit.android.RoomOptions
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.renderer.SurfaceViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.participant.VideoTrackPublishDefaults
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.LocalVideoTrackOptions
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoPreset169
import io.livekit.android.room.track.VideoTrack
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SingleCallEngine @Inject constructor(
    @ApplicationContext private val appContext: Context
) {
    /**
     * Null until getOrCreateRoom builds one; cleared by disconnect, and by connect when it
     * replaces a room that is not disconnected.
     */
    private var room: Room? = null
    private var audioHandler: AudioSwitchHandler? = null
    /**
     * Tracked here rather than read from the track. It is reset to true for each new room, set by
     * createCameraTrack, and flipped only after a successful switch.
     */
    private var isFrontCamera = true
    private var isSwitchingCamera = false
    /**
     * The elapsedRealtime value of the last accepted switch. It starts at 0, so the first request
     * is measured against boot time.
     */
    private var lastSwitchCameraAtMs = 0L
    /**
     * Capture defaults for the room, also used for createCameraTrack's resolution. The FRONT
     * position here is replaced by createCameraTrack's argument.
     */
    private val hdVideoOptions = LocalVideoTrackOptions(
        position = CameraPosition.FRONT,
        captureParams = VideoPreset169.H1080.capture
    )

    suspend fun connect(url: String, token: String) {
        // ✅ 先检查是否需要断开旧连接
        val oldRoom = room
        // A room that is already DISCONNECTED is kept and reconnected below. Any other state is
        // released together with its audio handler, so getOrCreateRoom builds a fresh pair.
        if (oldRoom != null && oldRoom.state != Room.State.DISCONNECTED) {
            Timber.tag(TAG).w("Room 当前状态为 ${oldRoom.state}，先断开再重新连接")
            try {
                oldRoom.release()
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "断开旧 Room 失败")
            }
            // Without clearing this, getOrCreateRoom would hand back the released instance.
            room = null
            audioHandler?.stop()
            audioHandler = null
        }

        // ✅ 获取或创建 Room 实例
        val targetRoom = getOrCreateRoom()
        
        Timber.tag(TAG).d("开始连接到房间 - url=$url, roomState=${targetRoom.state}")
        targetRoom.connect(url, token)
    }

    /**
     * Returns the existing room untouched. Otherwise it starts the handler first so it can be
     * passed into LiveKit.create, then stores both fields only once creation returns.
     */
    fun getOrCreateRoom(): Room {
        val current = room
        if (current != null) {
            return current
        }
        // A new room has no camera track yet, so facing goes back to its front default.
        isFrontCamera = true

        // ✅ 先创建并启动 AudioSwitchHandler
        val handler = AudioSwitchHandler(appContext)
        handler.start()
        Timber.tag(TAG).d("✅ AudioSwitchHandler 已创建并启动")

        // ✅ 使用 LiveKit.create() 创建 Room，并传入真实的 handler
        val newRoom = LiveKit.create(
            appContext = appContext,
            overrides = LiveKitOverrides(
                audioOptions = AudioOptions(
                    audioHandler = handler
                )
            ),
            options = RoomOptions(
                videoTrackCaptureDefaults = hdVideoOptions,
                videoTrackPublishDefaults = VideoTrackPublishDefaults(
                    // LiveKit 2.8.1 (the served version) chooses the simulcast layers itself
                    simulcast = true
                )
            )
        )
        
        room = newRoom
        audioHandler = handler
        Timber.tag(TAG).d("✅ Room 已创建")
        return newRoom
    }

    fun disconnect() {
        val currentRoom = room

        // ✅ 安全地断开 Room
        if (currentRoom != null) {
            try {
                currentRoom.release()
                Timber.tag(TAG).d("✅ Room 已断开")
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Room 断开失败")
            }
        }
        // Cleared even when release threw, so later calls never reuse a half-released room.
        room = null

        // ✅ 停止 AudioSwitchHandler
        audioHandler?.stop()
        audioHandler = null

        Timber.tag(TAG).d("✅ Engine 已断开并重置资源")
    }

    /**
     * Without a room this only logs, so the log line does not confirm that the microphone state
     * changed.
     */
    suspend fun setMicrophoneEnabled(enabled: Boolean) {
        room?.localParticipant?.setMicrophoneEnabled(enabled)
        Timber.tag(TAG).d(
            if (enabled) "麦克风状态: 启用" else "麦克风状态: 静音"
        )
    }


    suspend fun setCameraEnabled(enabled: Boolean) {
        room?.localParticipant?.setCameraEnabled(enabled)
        Timber.tag(TAG).d("摄像头状态: ${if (enabled) "启用" else "关闭"}")
    }

    /**
     * Creates a separate 2160p front track, ignoring both the room's 1080p default and
     * isFrontCamera. It does nothing when there is no room.
     */
    suspend fun publishCamera() {
        val participant = room?.localParticipant
        val cameraTrack = participant?.createVideoTrack(
            options = LocalVideoTrackOptions(
                position = CameraPosition.FRONT,
                captureParams = VideoPreset169.H2160.capture
            )
        )
        // ✅ 使用 publishVideoTrack，将轨道发布到房间
        if (cameraTrack != null) {
            cameraTrack.start()
            participant?.publishVideoTrack(cameraTrack)
        }
    }
    
    /**
     * Returns true both after publishing and when a camera track is already published; in the
     * second case the passed track stays unpublished. Returns false when there is no room or
     * publishing throws.
     */
    suspend fun publishVideoTrack(track: LocalVideoTrack): Boolean {
        val lp = room?.localParticipant ?: return false
        
        // 检查是否已经发布了视频轨道，避免重复发布
        if (getLocalCameraTrack() != null) {
            Timber.tag(TAG).d("本地视频轨道已发布，跳过重复发布")
            return true
        }
        
        return try {
            lp.publishVideoTrack(track)
            Timber.tag(TAG).d("✅ 已复用预览视频轨道发布到房间")
            true
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "复用预览视频轨道发布失败")
            false
        }
    }

    /**
     * Picks the speakerphone for true and the earpiece for false from the handler's current device
     * list. If that kind is absent, routing stays unchanged.
     */
    fun setSpeaker(enabled: Boolean) {
        val handler = audioHandler ?: run {
            Timber.tag(TAG).w("setSpeaker: AudioHandler 未初始化")
            return
        }
        
        val availableDevices = handler.availableAudioDevices
        val targetDevice = when (enabled) {
            true -> availableDevices.find { it is AudioDevice.Speakerphone }
            false -> availableDevices.find { it is AudioDevice.Earpiece }
        }
        
        if (targetDevice != null) {
            // ✅ 强制设置目标设备
            handler.selectDevice(targetDevice)
            Timber.tag(TAG).i("✅ 音频设备切换: ${targetDevice::class.simpleName}")
        } else {
            Timber.tag(TAG).w("⚠️ 目标音频设备不可用 (enabled=$enabled)")
        }
    }

    fun getRemoteVideoTrack(): VideoTrack? {
        val currentRoom = room ?: return null
        // Only the first participant the map yields is considered, which suits a one-to-one call.
        val participant = currentRoom.remoteParticipants?.values?.firstOrNull()
        return participant?.getTrackPublication(Track.Source.CAMERA)?.track
                as? VideoTrack
    }

    /**
     * Returns null when there is no room, no camera publication, or when the published track is
     * not local video.
     */
    fun getLocalCameraTrack(): LocalVideoTrack? {
        val localTrack = room?.localParticipant
            ?.getTrackPublication(Track.Source.CAMERA)
            ?.track
        return localTrack as? LocalVideoTrack
    }
    
    /**
     * Builds the room if needed, so a renderer can be set up before connect. IllegalStateException
     * is treated as an earlier initialization.
     */
    fun initRenderer(renderer: SurfaceViewRenderer) {
        try {
            val targetRoom = getOrCreateRoom()
            targetRoom.initVideoRenderer(renderer)
            Timber.tag(TAG).d("✅ 渲染器初始化成功")
        } catch (e: IllegalStateException) {
            // 如果已经初始化过，忽略异常
            Timber.tag(TAG).w("渲染器已初始化，跳过重复初始化: ${e.message}")
        }
    }
    
    /**
     * Returns false without switching when no camera track is published, when a switch is running,
     * or within 800 ms of the last accepted one. For example, after an accept at 10000 ms, a
     * request at 10500 is rejected and one at 10800 goes through.
     */
    fun switchCamera(): Boolean {
        // ✅ 使用本地视频轨道的 switchCamera 方法
        val localCameraTrack = getLocalCameraTrack()
        if (localCameraTrack == null) {
            Timber.tag(TAG).w("切换摄像头失败：本地视频轨道不存在")
            return false
        }

        // ✅ 避免快速重复切换
        val now = SystemClock.elapsedRealtime()
        if (isSwitchingCamera || now - lastSwitchCameraAtMs < SWITCH_CAMERA_COOLDOWN_MS) {
            Timber.tag(TAG).w("切换摄像头过于频繁，忽略本次请求")
            return false
        }
        isSwitchingCamera = true
        // Stamped before the attempt, so a failed switch also starts the cooldown.
        lastSwitchCameraAtMs = now
        
        val newPosition = if (isFrontCamera) {
            CameraPosition.BACK
        } else {
            CameraPosition.FRONT
        }
        
        return try {
            localCameraTrack.switchCamera(position = newPosition)
            // 切换成功后更新状态
            isFrontCamera = !isFrontCamera
            Timber.tag(TAG).d("✅ 摄像头已切换，当前: ${if (isFrontCamera) "前置" else "后置"}")
            true
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "切换摄像头失败")
            false
        } finally {
            // Runs on success and failure alike, so a throw never leaves switching blocked.
            isSwitchingCamera = false
        }
    }
    
    fun isFrontCamera(): Boolean = isFrontCamera

    /**
     * Builds an unpublished track at the room's capture resolution, or returns null without a
     * room. Facing is recorded only when a track was created, so a later switchCamera toggles from
     * the right side.
     */
    fun createCameraTrack(position: CameraPosition = CameraPosition.FRONT): LocalVideoTrack? {
        return room?.localParticipant?.createVideoTrack(
            name = "camera",
            options = LocalVideoTrackOptions(
                captureParams = hdVideoOptions.captureParams,
                position = position
            )
        )?.also {
            isFrontCamera = position == CameraPosition.FRONT
        }
    }
    
    companion object {
        private const val TAG = "rtcLiveKitCallEngine"
        private const val SWITCH_CAMERA_COOLDOWN_MS = 800L
    }
}
