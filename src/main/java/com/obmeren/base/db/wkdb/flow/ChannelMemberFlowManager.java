/*
 * Publishes channel-member changes (removed, added, refreshed) on three process-wide hot shared
 * flows that observers collect through the getters. Emitters skip null or empty input and use
 * tryEmit, which never suspends; with no replay, an event sent while nothing collects is lost. A
 * slow collector loses the oldest buffered events once its slots fill. saveMembers is the one path
 * that writes to the database and then announces the same list as added.
 */
package com.obmeren.base.db.wkdb.flow;

import com.chat.api.entity.channelmember.WKChannelMember;
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager;

import java.util.List;

import kotlin.jvm.JvmStatic;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * 频道成员
 */
public final class ChannelMemberFlowManager {

    /**
     * Singleton handle; the flows themselves are static, so every caller shares them.
     */
    public static final ChannelMemberFlowManager INSTANCE = new ChannelMemberFlowManager();

    private ChannelMemberFlowManager() {
    }

    /**
     * Zero replay, 64 extra buffered events; overflow discards the oldest instead of blocking the
     * emitter.
     */
    private static final MutableSharedFlow<RemoveChannelMembersEvent> _removeChannelMembersFlow =
            SharedFlowKt.MutableSharedFlow(0, 64, BufferOverflow.DROP_OLDEST);
    /**
     * Read-only view handed to collectors so only this class can emit.
     */
    private static final SharedFlow<RemoveChannelMembersEvent> removeChannelMembersFlow =
            FlowKt.asSharedFlow(_removeChannelMembersFlow);

    private static final MutableSharedFlow<AddChannelMembersEvent> _addChannelMembersFlow =
            SharedFlowKt.MutableSharedFlow(0, 64, BufferOverflow.DROP_OLDEST);
    private static final SharedFlow<AddChannelMembersEvent> addChannelMembersFlow =
            FlowKt.asSharedFlow(_addChannelMembersFlow);


    /**
     * Same policy as the other flows but with 128 buffered events.
     */
    private static final MutableSharedFlow<RefreshChannelMemberEvent> _refreshChannelMemberFlow =
            SharedFlowKt.MutableSharedFlow(0, 128, BufferOverflow.DROP_OLDEST);
    private static final SharedFlow<RefreshChannelMemberEvent> refreshChannelMemberFlow =
            FlowKt.asSharedFlow(_refreshChannelMemberFlow);

    /**
     * Bit 2 of the mask marks source as omitted, and it then becomes an empty string.
     */
    public static void emitRemoveChannelMembers$default(List list, String source, int mask, Object marker) {
        if ((mask & 2) != 0) {
            source = "";
        }
        emitRemoveChannelMembers(list, source);
    }

    @JvmStatic
    public static final void emitRemoveChannelMembers(List<? extends WKChannelMember> list, String source) {
        // Null or empty lists emit nothing, so collectors never see an empty event.
        if (list == null || list.isEmpty()) return;
        // The result is not checked; with DROP_OLDEST a full buffer drops its oldest event rather
        // than this one.
        _removeChannelMembersFlow.tryEmit(new RemoveChannelMembersEvent(list, source));
    }

    /**
     * When bit 2 of mask is set the caller omitted source, so it becomes an empty string before
     * delegating.
     */
    public static void emitAddChannelMembers$default(List list, String source, int mask, Object marker) {
        if ((mask & 2) != 0) {
            source = "";
        }
        emitAddChannelMembers(list, source);
    }

    @JvmStatic
    public static final void emitAddChannelMembers(List<? extends WKChannelMember> list, String source) {
        if (list == null || list.isEmpty()) return;
        _addChannelMembersFlow.tryEmit(new AddChannelMembersEvent(list, source));
    }

    /**
     * Stores the members (insert or update) and then emits them on the add-members flow.
     */
    @JvmStatic
    public static final void saveMembers(List<WKChannelMember> list, String source) {
        if (list == null || list.isEmpty()) return;
        // The upsert call is made before the event is emitted, and the same list object is then
        // announced unchanged.
        ChannelMembersDbManager.getInstance().upsertMembers(list);
        emitAddChannelMembers(list, source);
    }

    /**
     * Bit 4 marks source as omitted. The member and refresh flag are always passed.
     */
    public static void emitRefreshChannelMember$default(WKChannelMember member, boolean refresh, String source, int mask, Object marker) {
        if ((mask & 4) != 0) {
            source = "";
        }
        emitRefreshChannelMember(member, refresh, source);
    }

    @JvmStatic
    public static final void emitRefreshChannelMember(WKChannelMember member, boolean refresh, String source) {
        // A null member is skipped silently; the refresh flag is passed through as given.
        if (member == null) return;
        _refreshChannelMemberFlow.tryEmit(new RefreshChannelMemberEvent(member, refresh, source));
    }

    /**
     * Collect this to observe removals; events emitted before collection starts are not replayed.
     */
    public final SharedFlow<RemoveChannelMembersEvent> getRemoveChannelMembersFlow() {
        return removeChannelMembersFlow;
    }

    public final SharedFlow<AddChannelMembersEvent> getAddChannelMembersFlow() {
        return addChannelMembersFlow;
    }

    public final SharedFlow<RefreshChannelMemberEvent> getRefreshChannelMemberFlow() {
        return refreshChannelMemberFlow;
    }
}
