/*
 * Keeps one group-call session snapshot and replaces it with a modified copy whenever a channel
 * field, participant, video track or camera flag changes, and forwards timer control to the
 * injected CallTimer. A session must be installed with setGroupCallSessionState before the
 * participant and track methods run, because they read it through a getter that throws when none
 * is set. Those methods build a new participant list and write it back through updateSessionState.
 * clearSession drops the snapshot and stops and resets the timer, so a later call needs a fresh
 * session.
 */
package com.lorvevan.rtc.multi.provider

import com.lorvevan.rtc.common.data.GroupCallParticipant
import com.lorvevan.rtc.common.data.GroupCallSessionState
import com.lorvevan.rtc.common.manager.CallTimer
import com.lorvevan.rtc.single.vm.ConnectionState
import io.livekit.android.room.track.VideoTrack
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.SharedFlow
import timber.log.Timber

/**
 * @Description: 管理群组通话状态与参与者的集中式提供者
 */
@Singleton
class GroupCallDataProvider @Inject constructor(
    private val callTimer: CallTimer
) {
    companion object {
        /**
         * Only some log calls use this tag; the participant and video-track methods log through
         * the untagged Timber.d.
         */
        private const val TAG = "rtcMultiDataProvider"
    }

    /**
     * 群组通话会话的私有状态
     * 包含频道信息 + 参与者
     */
    private var _groupCallSessionState: GroupCallSessionState? = null

    /**
     * 通话持续时间的时间流
     */
    val durationFlow: SharedFlow<Long> = callTimer.tickFlow

    // ==================== 会话管理 ====================

    /** The current session, or null before one is set or after it is cleared. */
    val data: GroupCallSessionState?
        get() = _groupCallSessionState

    /**
     * Throws IllegalStateException while no session is set, so every participant-list method fails
     * fast instead of working on an empty list.
     */
    val groupCallSessionState: GroupCallSessionState
        get() = _groupCallSessionState ?: throw IllegalStateException("groupCallSessionState not initialized")

    // ==================== 参与者管理 ====================

    fun removeParticipant(channelId: String) {
        // The copy lets the old snapshot stay unchanged until updateSessionState swaps in the new
        // list.
        val newList = groupCallSessionState.participants.toMutableList()

        // removeIf drops every entry with this channelId, including duplicates, and the state is
        // rewritten only if at least one entry matched.
        if (newList.removeIf { it.channelId == channelId }) {
            updateSessionState(participants = newList)
            // This reads groupCallSessionState after the update, so the count is the remaining size.
            Timber.tag(TAG).d("移除参与者: uid=$channelId, 剩余数量=${groupCallSessionState.participants.size}")
        }
    }

    /**
     * 将参与者标记为已连接状态
     */
    fun markParticipantConnected(channelId: String) {
        val newList = groupCallSessionState.participants.toMutableList()
        // Only the first matching entry is updated, and copy keeps its existing videoTrack.
        val existingIndex = newList.indexOfFirst { it.channelId == channelId }
        Timber.d("markParticipantConnected: oldState=${newList.size}")
        // A missing channelId gets a new Connected entry with no track, so a connect event that
        // arrives before the participant was added still shows up in the list.
        if (existingIndex >= 0) {
            newList[existingIndex] = newList[existingIndex].copy(status = ConnectionState.Connected)
        } else {
            // 参与者尚未添加 - 创建已连接状态的新条目
            newList.add(GroupCallParticipant(channelId = channelId, status = ConnectionState.Connected, videoTrack = null))
        }
        Timber.d("markParticipantConnected: apply=${newList.size}")

        updateSessionState(participants = newList)
        Timber.d("markParticipantConnected: id=$channelId, Connected 已更新")
    }

    // ==================== 视频轨道管理 ====================

    /**
     * 更新或添加参与者的视频轨道
     */
    fun updateVideoTrack(channelId: String, track: VideoTrack?) {
        val currentParticipants = groupCallSessionState.participants
        val newList = currentParticipants.toMutableList()
        val existingIndex = newList.indexOfFirst {  it.channelId == channelId }
        val currentUids = newList.map { it.channelId }
        Timber.d(
            "updateVideoTrack: uid=$channelId, track=$track, existingIndex=$existingIndex, " +
                    "totalParticipants=${newList.size}, allIds=$currentUids"
        )
        // A known participant is marked Connected even when track is null, and a null track clears
        // any video it had before.
        if (existingIndex >= 0) {
            val oldParticipant = newList[existingIndex]
            Timber.d(
                "updateVideoTrack: Updating existing participant - old: status=${oldParticipant.status}, videoTrack=${oldParticipant.videoTrack}"
            )
            // 更新已存在的参与者
            newList[existingIndex] = newList[existingIndex].copy(
                status = ConnectionState.Connected,
                videoTrack = track
            )
            Timber.d(
                "updateVideoTrack: Updated participant - new: status=Connected, videoTrack=$track"
            )
        } else {
            Timber.d("updateVideoTrack: Adding new participant uid=$channelId")
            // 添加新的参与者 (track 可以为 null，状态为 Connected)
            newList.add(GroupCallParticipant(channelId = channelId, videoTrack = track, status = ConnectionState.Connected))
        }
        updateSessionState(participants = newList)
        Timber.d("updateVideoTrack: State updated, new totalParticipants=${newList.size}")
    }

    /**
     * 更新会话状态字段
     */
    fun updateSessionState(
        channelId: String? = null,
        channelType: Byte? = null,
        roomId: String? = null,
        loginUID: String? = null,
        isCreator: Boolean? = null,
        isRestart: Boolean? = null,
        participants: List<GroupCallParticipant>? = null,
        isCameraOn: Boolean? = null,
    ) {
        // Without a session this returns silently and drops the update, while the groupCallSessionState
        // getter throws. Callers that read groupCallSessionState first fail before reaching here.
        val currentSession = _groupCallSessionState ?: return
        // Each null argument means keep the current value, so a caller cannot set a field to null
        // this way, although an empty participants list does replace the old one. For example,
        // updateSessionState(roomId = "r2") changes only roomId.
        _groupCallSessionState = currentSession.copy(
            channelId = channelId ?: currentSession.channelId,
            channelType = channelType ?: currentSession.channelType,
            roomId = roomId ?: currentSession.roomId,
            loginUID = loginUID ?: currentSession.loginUID,
            isCreator = isCreator ?: currentSession.isCreator,
            isRestart = isRestart ?: currentSession.isRestart,
            participants = participants ?: currentSession.participants,
            isCameraOn = isCameraOn ?: currentSession.isCameraOn
        )
    }

    // ==================== 计时器管理 ====================

    fun startTimer() {
        callTimer.startTimer()
    }

    fun stopTimer() {
        callTimer.stopTimer()
    }

    fun resetTimer() {
        callTimer.reset()
    }

    /**
     * 为多个participants批量更新videoTracks（当前用户除外）
     *
     * @param tracksMap uid 与视频轨的配对列表
     */
    fun updateVideoTracks(tracksMap: List<Pair<String, VideoTrack?>>) {
        // toMap keeps the last pair for a repeated uid, so [("a", t1), ("a", t2)] maps "a" to t2.
        val tracks = tracksMap.toMap()
        val currentUid = groupCallSessionState.loginUID

        // Every participant other than the login user takes its track from the map, so anyone
        // missing from the map loses their track. Uids in the map that have no participant entry
        // are ignored, and no entries are added.
        val newList = groupCallSessionState.participants.map { participant ->
            if (participant.channelId != currentUid) {
                participant.copy(
                    videoTrack = tracks[participant.channelId]
                )
            } else {
                participant
            }
        }
        updateSessionState(participants = newList)
    }

    /**
     * 设置整个会话状态
     */
    fun setGroupCallSessionState(session: GroupCallSessionState) {
        // Replaces the whole snapshot without touching the timer, so any running duration carries
        // over.
        _groupCallSessionState = session
    }

    /**
     * 更新摄像头状态
     */
    fun updateCameraState(isCameraOn: Boolean) {
        // These field setters do nothing when no session is set, instead of throwing like
        // groupCallSessionState.
        _groupCallSessionState = _groupCallSessionState?.copy(
            isCameraOn = isCameraOn
        )
        Timber.tag(TAG).d("updateCameraState: $isCameraOn")
    }

    fun updateIsRestart(isRestart: Boolean) {
        _groupCallSessionState = _groupCallSessionState?.copy(
            isRestart = isRestart
        )
        Timber.tag(TAG).d("updateIsRestart: $isRestart")
    }

    /**
     * New entries default to Calling, whereas the connect and track methods always add entries as
     * Connected.
     */
    fun addParticipant(uid: String, status: ConnectionState = ConnectionState.Calling, track: VideoTrack? = null) {
        val currentParticipants = groupCallSessionState.participants
        // An existing uid is left as is, so a repeated add does not reset its status or track.
        if (currentParticipants.none { it.channelId == uid}) {
            val newList = currentParticipants.toMutableList()
            newList.add(GroupCallParticipant(channelId = uid, status = status, videoTrack = track))
            updateSessionState(participants = newList)
        }
    }

    fun updateRoomId(roomId: String) {
        _groupCallSessionState = _groupCallSessionState?.copy(
            roomId = roomId
        )
        Timber.tag(TAG).d("updateRoomId: $roomId")
    }

    /**
     * 清空群组通话会话状态并停止、重置计时器
     */
    fun clearSession(roomId: String? = null) {
        // 验证 roomId 是否匹配，避免清空未进入的房间
        val currentRoomId = _groupCallSessionState?.roomId
        // Clearing is skipped only when both ids are known and differ: with current "A" and
        // request "B" it returns early, while a null request or a null current roomId lets it
        // clear.
        if (roomId != null && currentRoomId != null && currentRoomId != roomId) {
            Timber.tag(TAG).w("clear: 跳过清理，当前 roomId=$currentRoomId 与请求清理的 roomId=$roomId 不匹配")
            return
        }
        _groupCallSessionState = null
        // The timer is stopped before it is reset, so no tick follows the reset and durationFlow
        // subscribers start again from the reset value on the next call.
        callTimer.stopTimer()
        callTimer.reset()
        Timber.tag(TAG).d("清理多人通话状态 (roomId=$roomId)")
    }
}
