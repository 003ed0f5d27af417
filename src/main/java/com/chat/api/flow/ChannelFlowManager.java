package com.chat.api.flow;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.flow.event.RefreshAvatarEvent;
import com.chat.api.flow.event.RefreshChannelEvent;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * Singleton holding hot shared flows. Each post method logs, ignores a null channel, and emits a
 * deep copy, so later changes to the caller's channel do not reach collectors.
 */
public final class ChannelFlowManager {
    public static final ChannelFlowManager INSTANCE = new ChannelFlowManager ();
    public static final String TAG = "ChannelFlow";

    /**
     * replay 0 means a late collector never sees earlier events, and with no collector an event is
     * lost. The 256 buffer slots with DROP_OLDEST mean tryEmit never suspends. Once 256 events
     * wait for a slow collector, the oldest is discarded.
     */
    private static final MutableSharedFlow<RefreshChannelEvent> _channelRefreshFlow = SharedFlowKt.MutableSharedFlow (
            0,
            256,
            BufferOverflow.DROP_OLDEST
    );
    /**
     * Read-only view, so collectors cannot emit into the mutable flow.
     */
    private static final SharedFlow<RefreshChannelEvent> channelRefreshFlow = FlowKt.asSharedFlow (_channelRefreshFlow);

    /**
     * Same policy as the channel flow, but only 64 events are buffered before the oldest is
     * dropped.
     */
    private static final MutableSharedFlow<RefreshChannelEvent> _myChannelRefreshFlow = SharedFlowKt.MutableSharedFlow (
            0,
            64,
            BufferOverflow.DROP_OLDEST
    );
    private static final SharedFlow<RefreshChannelEvent> myChannelRefreshFlow = FlowKt.asSharedFlow (_myChannelRefreshFlow);

    // 头像变动
    private static final MutableSharedFlow<RefreshAvatarEvent> _avatarRefreshFlow = SharedFlowKt.MutableSharedFlow (
            0,
            1000,
            BufferOverflow.DROP_OLDEST
    );
    private static final SharedFlow<RefreshAvatarEvent> avatarRefreshFlow = FlowKt.asSharedFlow (_avatarRefreshFlow);

    /**
     * Each avatar flow buffers up to 1000 events, compared with 256 and 64 for the channel flows.
     */
    private static final MutableSharedFlow<RefreshAvatarEvent> _avatarMyRefreshFlow = SharedFlowKt.MutableSharedFlow (
            0,
            1000,
            BufferOverflow.DROP_OLDEST
    );
    private static final SharedFlow<RefreshAvatarEvent> avatarMyRefreshFlow = FlowKt.asSharedFlow (_avatarMyRefreshFlow);

    private static final MutableSharedFlow<RefreshAvatarEvent> _avatarChannelMemberRefreshFlow = SharedFlowKt.MutableSharedFlow (
            0,
            1000,
            BufferOverflow.DROP_OLDEST
    );
    private static final SharedFlow<RefreshAvatarEvent> avatarChannelMemberRefreshFlow = FlowKt.asSharedFlow (_avatarChannelMemberRefreshFlow);

    private static final MutableSharedFlow<RefreshAvatarEvent> _avatarGroupRefreshFlow = SharedFlowKt.MutableSharedFlow (
            0,
            1000,
            BufferOverflow.DROP_OLDEST
    );
    private static final SharedFlow<RefreshAvatarEvent> avatarGroupRefreshFlow = FlowKt.asSharedFlow (_avatarGroupRefreshFlow);

    public final SharedFlow<RefreshAvatarEvent> getGroupAvatarRefreshFlow() {
        return avatarGroupRefreshFlow;
    }

    public final SharedFlow<RefreshAvatarEvent> getChannelMemberAvatarRefreshFlow() {
        return avatarChannelMemberRefreshFlow;
    }

    public final SharedFlow<RefreshAvatarEvent> getMyAvatarRefreshFlow() {
        return avatarMyRefreshFlow;
    }

    public final SharedFlow<RefreshAvatarEvent> getAvatarRefreshFlow() {
        return avatarRefreshFlow;
    }

    public final SharedFlow<RefreshChannelEvent> getChannelRefreshFlow() {
        return channelRefreshFlow;
    }

    public final SharedFlow<RefreshChannelEvent> getMyChannelRefreshFlow() {
        return myChannelRefreshFlow;
    }

    /**
     * The log line is written even for a null channel, which then emits nothing. The tryEmit
     * result is ignored; with DROP_OLDEST it does not refuse an event.
     */
    public final void postAvatarRefresh(@Nullable WKChannel channel, @NotNull String from) {
        Timber.Forest.tag ( "ChannelFlow--普通头像更新" ).a ( "发送 channel = " + channel + " from = " + from + " " );
        if (channel != null) {
            _avatarRefreshFlow.tryEmit ( new RefreshAvatarEvent (
                            channel.deepCopy (),
                            from
                    )
            );
        }
    }

    public final void postChannelMemberAvatarRefresh(@Nullable WKChannel channel, @NotNull String from) {
        Timber.Forest.tag ( "ChannelFlow--群成员头像更新" ).a ( " channel = " + channel + " from = " + from + " " );
        if (channel != null) {
            _avatarChannelMemberRefreshFlow.tryEmit ( new RefreshAvatarEvent (
                            channel.deepCopy (),
                            from
                    )
            );
        }
    }

    public final void postGroupAvatarRefresh(@Nullable WKChannel channel, @NotNull String from) {
        Timber.Forest.tag ( "ChannelFlow--群头像更新" ).a ( " channel = " + channel + " from = " + from + " " );
        if (channel != null) {
            _avatarGroupRefreshFlow.tryEmit ( new RefreshAvatarEvent (
                            channel.deepCopy (),
                            from
                    )
            );
        }
    }

    public final void postMyAvatarRefresh(@Nullable WKChannel channel, @NotNull String from) {
        Timber.Forest.tag ( "ChannelFlow--我的头像更新" ).a ( " channel = " + channel + " from = " + from + " " );
        if (channel != null) {
            _avatarMyRefreshFlow.tryEmit ( new RefreshAvatarEvent (
                            channel.deepCopy (),
                            from
                    )
            );
        }
    }

    /**
     * isEnd is passed to RefreshChannelEvent unchanged; this class does not interpret it.
     */
    public final void postChannelRefresh(@Nullable WKChannel channel, boolean isEnd, @NotNull String from) {
        Timber.Forest.tag ( "ChannelFlow--频道信息更新" ).a ( "channel = " + channel + " isEnd = " + isEnd + " from = " + from );
        if (channel != null) {
            _channelRefreshFlow.tryEmit ( new RefreshChannelEvent (
                            channel.deepCopy (),
                            isEnd,
                            from
                    )
            );
        }
    }

    /**
     * Uses the 64-slot flow, separate from the 256-slot flow of postChannelRefresh. A collector of
     * one flow never sees the other's events.
     */
    public final void postMyChannelRefresh(@Nullable WKChannel channel, boolean isEnd, @NotNull String from) {
        Timber.Forest.tag ( "ChannelFlow--我的频道信息更新" ).a ( "channel = " + channel + " isEnd = " + isEnd + " from = " + from );
        if (channel != null) {
            _myChannelRefreshFlow.tryEmit ( new RefreshChannelEvent (
                            channel.deepCopy (),
                            isEnd,
                            from
                    )
            );
        }
    }
}
