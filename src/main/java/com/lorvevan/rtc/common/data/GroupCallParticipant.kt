package com.lorvevan.rtc.common.data

import com.lorvevan.rtc.single.vm.ConnectionState
import io.livekit.android.room.track.VideoTrack

/**
 * State of one group-call member for display; status defaults to Calling, and avatar and
 * videoTrack default to null.
 */
data class GroupCallParticipant(
    val channelId: String,
    val avatar: String? = null,
    val status: ConnectionState = ConnectionState.Calling,
    val videoTrack: VideoTrack? = null,

    )
