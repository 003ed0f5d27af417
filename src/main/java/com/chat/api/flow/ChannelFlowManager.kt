/*
 * Sends channel and avatar change notices to in-process listeners through six separate hot flows,
 * one per kind of change: general channel info, the user's own channel, and avatars of any
 * channel, the user, group members and groups. Each post method logs, ignores a null channel,
 * wraps what channel.deepCopy() returns together with its from label (and isEnd for channel info),
 * and calls tryEmit. Posting therefore never suspends and needs no coroutine. Collectors subscribe
 * to the read-only SharedFlow views and receive only events posted after they start collecting.
 */
package com.chat.api.flow

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.flow.event.RefreshAvatarEvent
import com.chat.api.flow.event.RefreshChannelEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

object ChannelFlowManager {
    const val TAG = "ChannelFlow"

    /**
     * Replay 0 plus 256 extra slots with DROP_OLDEST means tryEmit never fails. If a collector
     * falls more than 256 events behind, the oldest pending events are discarded, and with no
     * collector at all an event is simply lost.
     */
    private val _channelRefreshFlow = MutableSharedFlow<RefreshChannelEvent>(
        0,
        256,
        BufferOverflow.DROP_OLDEST
    )
    val channelRefreshFlow: SharedFlow<RefreshChannelEvent> = _channelRefreshFlow.asSharedFlow()

    /**
     * Same policy with only 64 slots, so a slow collector of the user's own channel loses events
     * sooner than one on channelRefreshFlow.
     */
    private val _myChannelRefreshFlow = MutableSharedFlow<RefreshChannelEvent>(
        0,
        64,
        BufferOverflow.DROP_OLDEST
    )
    val myChannelRefreshFlow: SharedFlow<RefreshChannelEvent> = _myChannelRefreshFlow.asSharedFlow()

    // 头像变动
    private val _avatarRefreshFlow = MutableSharedFlow<RefreshAvatarEvent>(
        0,
        1000,
        BufferOverflow.DROP_OLDEST
    )
    val avatarRefreshFlow: SharedFlow<RefreshAvatarEvent> = _avatarRefreshFlow.asSharedFlow()

    private val _avatarMyRefreshFlow = MutableSharedFlow<RefreshAvatarEvent>(
        0,
        1000,
        BufferOverflow.DROP_OLDEST
    )
    /**
     * Each avatar kind has its own flow, so a collector of one view never sees events posted
     * through another kind's post method.
     */
    val myAvatarRefreshFlow: SharedFlow<RefreshAvatarEvent> = _avatarMyRefreshFlow.asSharedFlow()

    private val _avatarChannelMemberRefreshFlow = MutableSharedFlow<RefreshAvatarEvent>(
        0,
        1000,
        BufferOverflow.DROP_OLDEST
    )
    val channelMemberAvatarRefreshFlow: SharedFlow<RefreshAvatarEvent> = _avatarChannelMemberRefreshFlow.asSharedFlow()

    private val _avatarGroupRefreshFlow = MutableSharedFlow<RefreshAvatarEvent>(
        0,
        1000,
        BufferOverflow.DROP_OLDEST
    )
    val groupAvatarRefreshFlow: SharedFlow<RefreshAvatarEvent> = _avatarGroupRefreshFlow.asSharedFlow()

    /**
     * Emits to avatarRefreshFlow only. The log line runs before the null check, so a null channel
     * is logged but never emitted. The tryEmit result is ignored, since with DROP_OLDEST it cannot
     * report a full buffer.
     */
    fun postAvatarRefresh(channel: WKChannel?, from: String) {
        Timber.tag("ChannelFlow--普通头像更新").d("发送 channel = " + channel + " from = " + from + " ")
        if (channel != null) {
            _avatarRefreshFlow.tryEmit(
                RefreshAvatarEvent(
                    channel.deepCopy(),
                    from
                )
            )
        }
    }

    fun postChannelMemberAvatarRefresh(channel: WKChannel?, from: String) {
        Timber.tag("ChannelFlow--群成员头像更新").d(" channel = " + channel + " from = " + from + " ")
        if (channel != null) {
            _avatarChannelMemberRefreshFlow.tryEmit(
                RefreshAvatarEvent(
                    channel.deepCopy(),
                    from
                )
            )
        }
    }

    fun postGroupAvatarRefresh(channel: WKChannel?, from: String) {
        Timber.tag("ChannelFlow--群头像更新").d(" channel = " + channel + " from = " + from + " ")
        if (channel != null) {
            _avatarGroupRefreshFlow.tryEmit(
                RefreshAvatarEvent(
                    channel.deepCopy(),
                    from
                )
            )
        }
    }

    fun postMyAvatarRefresh(channel: WKChannel?, from: String) {
        Timber.tag("ChannelFlow--我的头像更新").d(" channel = " + channel + " from = " + from + " ")
        if (channel != null) {
            _avatarMyRefreshFlow.tryEmit(
                RefreshAvatarEvent(
                    channel.deepCopy(),
                    from
                )
            )
        }
    }

    /**
     * isEnd travels unchanged inside the event for collectors to read; this method does not act on
     * it.
     */
    fun postChannelRefresh(channel: WKChannel?, isEnd: Boolean, from: String) {
        Timber.tag("ChannelFlow--频道信息更新").d("channel = " + channel + " isEnd = " + isEnd + " from = " + from)
        if (channel != null) {
            _channelRefreshFlow.tryEmit(
                RefreshChannelEvent(
                    channel.deepCopy(),
                    isEnd,
                    from
                )
            )
        }
    }

    fun postMyChannelRefresh(channel: WKChannel?, isEnd: Boolean, from: String) {
        Timber.tag("ChannelFlow--我的频道信息更新").d("channel = " + channel + " isEnd = " + isEnd + " from = " + from)
        if (channel != null) {
            _myChannelRefreshFlow.tryEmit(
                RefreshChannelEvent(
                    channel.deepCopy(),
                    isEnd,
                    from
                )
            )
        }
    }
}
