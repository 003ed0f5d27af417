/*
 * Keeps one LiveKit Room per session behind an app-wide singleton. getOrCreateRoom builds the room
 * together with the AudioSwitchHandler that routes its audio, and connect and disconnect tear both
 * down. The media, speaker and camera methods act on whichever room is current and do nothing when
 * there is none. Room events are collected by a job that startEventForwarding launches on the main
 * thread, and they are re-emitted as LiveKitConferenceEvent values on events. connect starts that
 * job before Room.connect so the initial events are caught.
 */
package com.lorvevan.rtc.multi.engine

import android.content.Context
import android.os.SystemClock
import com.twilio.audioswitch.AudioDevice
import dagger.hilt.android.qualifiers.ApplicationContext
import io.livekit.android.AudioOptions
import io.livekit.android.LiveKit
import io.livekit.android.LiveKitOverrides
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.events.RoomEvent
import io.livekit.android.renderer.SurfaceViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.LocalVideoTrackOptions
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.room.track.VideoPreset169
import io.livekit.android.room.track.VideoTrack
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

@Singleton
class GroupConferenceEngine @Inject constructor(
    @ApplicationContext private val appContext: Context
) {

    /**
     * Null until getOrCreateRoom runs, and null again after connect's cleanup or disconnect. The
     * query methods treat null as no session and return empty, null or 0.
     */
    private var room: Room? = null
    /**
     * Collector of the current room's event stream. connect and disconnect cancel it before the
     * room is released.
     */
    private var eventForwardingJob: Job? = null
    /**
     * Set right after room in getOrCreateRoom and cleared right after it in connect and
     * disconnect. setSpeaker and toggleSpeaker only log and return while it is null.
     */
    var audioHandler: AudioSwitchHandler? = null
        private set
    /**
     * SupervisorJob keeps the scope usable after a child fails, so a dead forwarding job can be
     * replaced by a later startEventForwarding. Main makes event collection run on the main
     * thread.
     */
    private val engineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * There is no replay and there are 16 spare slots, so tryEmit never suspends. It returns false
     * and drops the event when a subscriber is 16 events behind, and events sent while nobody
     * collects are lost.
     */
    private val _events = MutableSharedFlow<LiveKitConferenceEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<LiveKitConferenceEvent> = _events.asSharedFlow()
    /**
     * Kept here rather than read from the camera. It is reset to true for each new room and
     * flipped only after a successful switch.
     */
    var isFrontCamera: Boolean = true
        private set

    // 切换防抖：防止高频点击或重复调用。
    private var isSwitchingCamera: Boolean = false
    /**
     * elapsedRealtime of the last attempted switch, whether it succeeded or not.
     */
    private var lastSwitchCameraAtMs: Long = 0L
    companion object {
        private const val TAG = "rtcConferenceEngine"
        /**
         * Example: after a switch at 10,000 ms, a call at 10,500 is rejected (500 < 800) and a
         * call at 10,800 is allowed.
         */
        private const val SWITCH_CAMERA_COOLDOWN_MS = 800L
    }

    /**
     * 根据当前状态切换扬声器 / 听筒。
     */
    @Deprecated("使用 setSpeaker(enabled: Boolean) 代替", ReplaceWith("setSpeaker(!currentState)"))
    fun toggleSpeaker() {
        // Any current device other than the speakerphone, such as a headset or none at all, leads
        // to selecting the speakerphone. Only from the speakerphone does it move to the earpiece.
        val handler = audioHandler
        if (handler == null) {
            Timber.tag(TAG).w("toggleSpeaker: AudioHandler 未初始化")
            return
        }
        val currentDevice = handler.selectedAudioDevice
        val available = handler.availableAudioDevices
        // 如果当前是扬声器，切换到听筒；否则切换到扬声器
        val target = if (currentDevice is AudioDevice.Speakerphone) {
            available.firstOrNull { it is AudioDevice.Earpiece }
        } else {
            available.firstOrNull { it is AudioDevice.Speakerphone }
        }
        // When no device of the wanted type is listed, the current route is left unchanged.
        if (target != null) {
            handler.selectDevice(target)
            Timber.tag(TAG).i("toggleSpeaker: 切换到 ${target::class.simpleName}")
        } else {
            Timber.tag(TAG).w("toggleSpeaker: 目标设备不可用")
        }
    }

    /**
     * 连接到会议室。
     * @param url  LiveKit 服务器地址
     * @param token LiveKit Access Token
     */
    suspend fun connect(url: String, token: String) {
        // 已有 Room 时先清理旧连接
        val oldRoom = room
        // Any previous room, connected or not, is released and replaced rather than reused, so
        // each connect gets a fresh Room and audio handler.
        if (oldRoom != null) {
            Timber.tag(TAG).w("Room 当前状态为 ${oldRoom.state}，清理旧连接")
            try {
                eventForwardingJob?.cancel()
                eventForwardingJob = null
                // 断开旧连接
                oldRoom.release()
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "断开旧 Room 失败")
            }
            // Cleared even when release threw, so getOrCreateRoom below builds a new room instead
            // of returning the failed one.
            room = null
            audioHandler?.stop()
            audioHandler = null
        }

        // As a side effect, this resets isFrontCamera to true and starts a new audio handler.
        val currentRoom = getOrCreateRoom()
        val currentState = currentRoom.state
        Timber.tag(TAG).d("开始连接到房间 - url=$url, roomState=$currentState")
        // If A0 throws, the exception reaches the caller and forwarding stays running for the
        // new Room. The new Room stays in room, and the next connect clears it.
        // 连接前启动事件转发，确保收到初始事件
        startEventForwarding()
        Timber.tag(TAG).d("已重新启动事件转发")
        currentRoom.connect(url, token) // 挂起直到连接完成
    }

    /**
     * 断开连接并释放所有 LiveKit 资源。
     */
    suspend fun disconnect() {
        Timber.tag(TAG).d("disconnect: 开始断开连接")
        
        // The outer catch means disconnect never throws to its caller; failures are only logged.
        try {
            // 1. 首先取消事件转发，避免在断开过程中继续处理事件
            eventForwardingJob?.cancel()
            // Since forwarding stops before release, callers cannot rely on receiving a
            // Disconnected event from this call.
            eventForwardingJob = null
            Timber.tag(TAG).d("disconnect: 已取消事件转发")

            // 2. 断开 LiveKit Room 连接
            if (room != null) {
                try {
                    room!!.release()
                    Timber.tag(TAG).d("disconnect: Room连接已断开")
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "断开Room连接失败")
                }
            }
            
            // 3. 清理 Room 实例
            room = null

            // 4. 停止并释放 AudioSwitchHandler
            audioHandler?.stop()
            // Unlike stopAudioHandler, this also drops the reference, so setSpeaker becomes a
            // logged no-op until the next room is created.
            audioHandler = null
            Timber.tag(TAG).d("disconnect: AudioSwitchHandler已停止")

            Timber.tag(TAG).d("disconnect: 断开连接完成")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "disconnect: 断开连接过程中发生错误")
        }
    }

    /** 获取或惰性创建 Room 实例。并初始化音频开关。 */
    fun getOrCreateRoom(): Room {
        // An existing room is returned untouched, so the camera reset and handler creation below
        // happen once per room.
        if (room != null) return room!!
        // 新会话默认使用前置摄像头
        isFrontCamera = true
        // 在创建 Room 前初始化 AudioSwitchHandler 并保存引用
        val handler = AudioSwitchHandler(appContext)
        // Started before LiveKit.create, so the room is built around a handler that is already
        // running and passed in through LiveKitOverrides.
        handler.start()
        Timber.tag(TAG).d("✅ AudioSwitchHandler 已创建并启动")
        
        val options = LiveKitOverrides(
            audioOptions = AudioOptions(
                audioHandler = handler
            )
        )
        val newRoom = LiveKit.create(appContext, overrides = options)
        // 在 Room 创建后立即绑定视频采集配置
        newRoom.videoTrackCaptureDefaults = hdVideoOptions
        newRoom.videoTrackCaptureDefaults = hdVideoOptions
        // room and audioHandler are assigned only after creation returns, so if LiveKit.create
        // throws, room stays null and the next call tries again.
        room = newRoom
        audioHandler = handler
        Timber.tag(TAG).d("✅ Room 已创建并关联 AudioSwitchHandler")
        return newRoom
    }

    /** 获取当前房间所有远端参与者的 ID 列表（取 identity 中 ":" 前的部分）。 */
    fun getRemoteParticipantIds(): List<String> {
        // Order follows the room's remoteParticipants map. Participants without an identity appear
        // as empty strings.
        val r = room ?: return emptyList()
        return r.remoteParticipants.values.map { getParticipantId(it) }
    }

    /** 取当前房间内第一个远端参与者的视频轨道。 */
    fun getRemoteVideoTrack(): VideoTrack? {
        val r = room ?: return null
        // With several remote participants this is whichever entry the map yields first. Unlike
        // getRemoteVideoTracks, a muted camera track is still returned.
        val participant = r.remoteParticipants.values.firstOrNull() ?: return null
        return participant.getTrackPublication(Track.Source.CAMERA)?.track as? VideoTrack
    }

    fun getLocalVideoTrack(): LocalVideoTrack? {
        // 本地摄像头视频轨道
        val r = room ?: return null
        val localParticipant = r.localParticipant
        // Null while the camera is off or not yet published, not only when there is no room.
        return localParticipant?.getTrackPublication(Track.Source.CAMERA)?.track as? LocalVideoTrack
    }

    /** 返回当前房间远端参与者数量。 */
    fun getRemoteParticipantCount(): Int = room?.remoteParticipants?.size ?: 0

    /** 返回远端参与者的摄像头视频轨道列表。 */
    fun getRemoteVideoTracks(): List<Pair<String, VideoTrack>> {
        val r = room ?: return emptyList()
        // IDs are cut from identities, so two participants with the same prefix give duplicate IDs
        // in the list. Muted publications are skipped.
        return r.remoteParticipants.mapNotNull { (_, participant) ->
            val pub = participant.getTrackPublication(Track.Source.CAMERA) ?: return@mapNotNull null
            if (pub.muted) return@mapNotNull null
            val track = pub.track as? VideoTrack ?: return@mapNotNull null
            // Example: identity "42:phone" is paired under "42".
            getParticipantId(participant) to track
        }
    }

    /** 远端采集状态变化时分发事件，交由上层 UI 渲染或隐藏。 */
    fun dispatchRemoteVideoState(participant: Participant, publication: TrackPublication, subscribed: Boolean) {
        // Only camera publications produce RemoteVideo events; screen-share and microphone mute
        // changes are ignored.
        if (publication.source != Track.Source.CAMERA) return
        val participantId = getParticipantId(participant)
        if (subscribed) {
            Timber.tag(TAG).d("对方开启摄像头")
            // The publication's current track is sent, which is null if it has not been subscribed
            // yet. Consumers can therefore get null both here and in the off case.
            _events.tryEmit(LiveKitConferenceEvent.RemoteVideo(participantId, publication.track as? VideoTrack))
        } else {
            Timber.tag(TAG).d("对方关闭摄像头")
            _events.tryEmit(LiveKitConferenceEvent.RemoteVideo(participantId, null))
        }
    }

    /** 远端发布的视频轨道被订阅时，向上游发出 RemoteVideo 事件。 */
    fun dispatchRemoteVideoSubscribed(participant: Participant, track: Track) {
        // Audio tracks fail the cast and are dropped. Unlike dispatchRemoteVideoState, this does
        // not filter by source, so screen-share video is emitted too.
        val videoTrack = track as? VideoTrack ?: return
        val participantId = getParticipantId(participant)
        _events.tryEmit(LiveKitConferenceEvent.RemoteVideo(participantId, videoTrack))
    }

    fun attachRenderer(renderer: SurfaceViewRenderer) {
        // Creates a room and audio handler if none exists yet.
        getOrCreateRoom().initVideoRenderer(renderer)
    }

    /** 打印当前会议室内所有参与者的调试信息。 */
    fun logAllParticipants() {
        val r = room ?: run {
            Timber.tag(TAG).d("logAllParticipants: room 未初始化")
            return
        }
        Timber.tag(TAG).d("========== 房间参与者信息 ==========")
        val localIdentity = r.localParticipant.identity?.value
        Timber.tag(TAG).d("本地参与者: identity=$localIdentity")
        val remoteParticipants = r.remoteParticipants
        Timber.tag(TAG).d("远程参与者数量: ${remoteParticipants.size}")
        remoteParticipants.values.forEachIndexed { index, participant ->
            val extractedId = getParticipantId(participant)
            Timber.tag(TAG).d("  [$index] sid=${participant.sid.value}, identity=${participant.identity?.value}, extractedId=$extractedId")
        }
        Timber.tag(TAG).d("====================================")
    }

    /** 从 identity 中提取 ":" 前的部分作为参与者 ID。 */
    fun getParticipantId(participant: Participant): String =
        participant.identity?.value?.substringBefore(":") ?: ""

    suspend fun setCameraEnabled(enabled: Boolean) {
        // Returns silently when no room exists. The camera track it publishes takes the room's
        // capture defaults.
        val localParticipant = room?.localParticipant ?: return
        localParticipant.setCameraEnabled(enabled)
    }

    /**
     * 控制麦克风状态。
     * @param enabled true 开启发送麦克风，false 静音。
     */
    suspend fun setMicrophoneEnabled(enabled: Boolean) {
        val r = room ?: return
        Timber.tag(TAG).d("setMicrophoneEnabled: $enabled")
        r.localParticipant.setMicrophoneEnabled(enabled)
    }

    fun setSpeaker(enabled: Boolean) {
        val handler = audioHandler
        if (handler == null) {
            Timber.tag(TAG).w("setSpeaker: AudioHandler 未初始化")
            return
        }
        // Unlike toggleSpeaker, the current device is not consulted, so repeating the same value
        // just reselects the same device.
        val available = handler.availableAudioDevices
        
        val target = if (enabled) {
            available.firstOrNull { it is AudioDevice.Speakerphone }
        } else {
            available.firstOrNull { it is AudioDevice.Earpiece }
        }
        
        if (target != null) {
            handler.selectDevice(target)
            Timber.tag(TAG).i("setSpeaker: 设置为 ${target::class.simpleName}")
        } else {
            Timber.tag(TAG).w("setSpeaker: 目标设备不可用 (enabled=$enabled)")
        }
    }

    /** 监听 Room 事件并转发到 [events] SharedFlow，在 engineScope 中持续运行。 */
    fun startEventForwarding() {
        // Only checks that some job is alive, not which room it collects from. Switching rooms
        // therefore needs the job cancelled first, as connect does.
        if (eventForwardingJob?.isActive == true) {
            Timber.tag(TAG).d("startEventForwarding: 已在转发中，跳过")
            return
        }
        // Creates a room and its audio handler if none exists.
        val r = getOrCreateRoom()
        Timber.tag(TAG).d("startEventForwarding: 启动事件转发（使用内部 engineScope）")
        // The handler only logs. A failed job becomes inactive, so the next call launches a new
        // one.
        eventForwardingJob = engineScope.launch(CoroutineExceptionHandler { _, e ->
            Timber.tag(TAG).e(e, "事件转发出现异常")
        }) {
            // Runs until the job is cancelled. Each room event maps to at most one conference
            // event, with ids cut by getParticipantId.
            r.events.events.collect { event ->
                Timber.tag(TAG).d("Engine 收到 Room 事件: ${event::class.simpleName}")
                when (event) {
                    is RoomEvent.Connected ->
                        _events.tryEmit(LiveKitConferenceEvent.Connected)

                    is RoomEvent.TrackSubscribed ->
                        dispatchRemoteVideoSubscribed(event.participant, event.track)

                    is RoomEvent.ParticipantConnected -> {
                        val id = getParticipantId(event.participant)
                        Timber.tag(TAG).d("Engine 转发 ParticipantJoined: $id")
                        _events.tryEmit(LiveKitConferenceEvent.ParticipantJoined(id))
                    }

                    is RoomEvent.ParticipantDisconnected -> {
                        val id = getParticipantId(event.participant)
                        Timber.tag(TAG).d("Engine 转发 ParticipantLeft: $id")
                        _events.tryEmit(LiveKitConferenceEvent.ParticipantLeft(id))
                    }

                    is RoomEvent.TrackUnmuted ->
                        dispatchRemoteVideoState(event.participant, event.publication, true)

                    is RoomEvent.TrackMuted ->
                        dispatchRemoteVideoState(event.participant, event.publication, false)

                    is RoomEvent.Disconnected ->
                        _events.tryEmit(LiveKitConferenceEvent.Disconnected(event.reason.toString()))

                    else -> { /* 忽略其他事件 */ }
                }
            }
        }
    }

    fun stopAudioHandler() {
        // Stops routing but keeps the reference, so setSpeaker still finds a handler afterwards.
        // Only connect or disconnect clear it.
        audioHandler?.stop()
        Timber.tag(TAG).d("AudioSwitchHandler 已停止")
    }

    /**
     * 切换前后摄像头，返回是否切换成功。
     */
    fun switchCamera(): Boolean {
        // The live camera track is read each time, so the call fails while the camera is off or no
        // room exists, before the cooldown is touched.
        val currentVideoTrack = room
            ?.localParticipant
            ?.getTrackPublication(Track.Source.CAMERA)
            ?.track as? LocalVideoTrack

        if (currentVideoTrack == null) {
            Timber.tag(TAG).w("切换摄像头失败：本地视频轨道不存在")
            return false
        }

        val now = SystemClock.elapsedRealtime()
        if (isSwitchingCamera || now - lastSwitchCameraAtMs < SWITCH_CAMERA_COOLDOWN_MS) {
            Timber.tag(TAG).w("切换摄像头过于频繁，忽略本次请求")
            return false
        }

        isSwitchingCamera = true
        // Stamped before the attempt, so a failed switch also starts the cooldown.
        lastSwitchCameraAtMs = now

        // The target comes from the stored flag, not from the camera's actual facing.
        val nextIsFront = !isFrontCamera
        val targetPosition = if (nextIsFront) CameraPosition.FRONT else CameraPosition.BACK

        return try {
            // 对当前已发布的本地视频轨道执行切换
            currentVideoTrack.switchCamera(position = targetPosition)

            // Updated only when switchCamera returns normally; on an exception the flag keeps its
            // old value.
            isFrontCamera = nextIsFront
            Timber.tag(TAG).d("✅ 摄像头已切换，当前: ${if (isFrontCamera) "前置" else "后置"}")
            true
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "切换摄像头失败")
            false
        } finally {
            // Reset in finally so an exception cannot leave every later switch blocked.
            isSwitchingCamera = false
        }
    }
    /**
     * Initialized during construction, before any method can call getOrCreateRoom. Every room's
     * camera tracks get the 16:9 H2160 capture size from it.
     */
    private val hdVideoOptions = LocalVideoTrackOptions(
        captureParams = VideoPreset169.H2160.capture
    )
}
