/*
 * Delivers conversation refresh, batch refresh and delete notifications to subscribers as shared
 * flows. Single refresh events pass through a bounded channel that one coroutine on
 * Dispatchers.Default reads, emitting each one into a suspending shared flow in queue order. When
 * the channel is full, events are merged per conversation key into an overflow map, and that same
 * coroutine flushes the map. The overflowDrainRequested flag lets producers skip queuing a drain
 * request while one is already outstanding. Batch and delete events bypass the channel and go
 * straight to drop-oldest flows.
 */
package com.obmeren.base.db.wkdb.flow

import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

object ConversationFlowManager {
    private const val TAG = "ConversationFlowManager"
    /**
     * Used both as the channel capacity and as the refresh flow's extra buffer, so 4096 commands
     * can queue before producers fall back to overflow merging.
     */
    private const val REFRESH_CONVERSATION_BUFFER_CAPACITY = 4096
    /**
     * SupervisorJob keeps a failing launched send from cancelling the consumer loop started in
     * init.
     */
    private val emitScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Event carries one refresh to emit, and DrainOverflow is a marker telling the consumer to
     * flush the overflow map.
     */
    private sealed interface RefreshEmitCommand {
        data class Event(val event: RefreshConversationEvent) : RefreshEmitCommand
        data object DrainOverflow : RefreshEmitCommand
    }

    private val refreshEmitChannel = Channel<RefreshEmitCommand>(
        capacity = REFRESH_CONVERSATION_BUFFER_CAPACITY
    )
    /**
     * Holds at most one pending event per overflowKey while the channel is full.
     */
    private val overflowRefreshEvents = ConcurrentHashMap<String, RefreshConversationEvent>()
    /**
     * True while a drain is requested or running, and only the producer that flips it from false
     * queues a DrainOverflow.
     */
    private val overflowDrainRequested = AtomicBoolean(false)

    /**
     * With SUSPEND, a full subscriber buffer suspends the consumer's emit, so the channel backs up
     * and producers take the overflow path.
     */
    private val _refreshConversationFlow =
        MutableSharedFlow<RefreshConversationEvent>(
            extraBufferCapacity = REFRESH_CONVERSATION_BUFFER_CAPACITY,
            onBufferOverflow = BufferOverflow.SUSPEND
        )

    val refreshConversationFlow: SharedFlow<RefreshConversationEvent> =
        _refreshConversationFlow.asSharedFlow()

    init {
        // Forwards queued commands and flushes pending overflow events once the queue is empty.
        emitScope.launch {
            for (command in refreshEmitChannel) {
                when (command) {
                    is RefreshEmitCommand.Event ->
                        _refreshConversationFlow.emit(command.event)

                    RefreshEmitCommand.DrainOverflow -> drainOverflowRefreshEvents()
                }
                // Flushing once the channel is empty delivers overflow events without waiting for
                // the queued DrainOverflow, and never ahead of older queued events.
                if (refreshEmitChannel.isEmpty) drainOverflowRefreshEvents()
            }
        }
    }

    /**
     * Replay 1 gives late subscribers the latest batch, and DROP_OLDEST lets tryEmit always
     * succeed.
     */
    private val _refreshConversationBatchFlow =
        MutableSharedFlow<RefreshConversationBatchEvent>(
            replay = 1,
            extraBufferCapacity = 64,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    val refreshConversationBatchFlow: SharedFlow<RefreshConversationBatchEvent> =
        _refreshConversationBatchFlow.asSharedFlow()

    /**
     * Without replay, deletes emitted while nobody collects are lost.
     */
    private val _deleteConversationFlow =
        MutableSharedFlow<DeleteConversationEvent>(
            extraBufferCapacity = 512,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val deleteConversationFlow: SharedFlow<DeleteConversationEvent> =
        _deleteConversationFlow.asSharedFlow()

    @JvmStatic
    fun pushDeleteConversation(channelId: String, channelType: Byte) {
        _deleteConversationFlow.tryEmit(DeleteConversationEvent(channelId, channelType))
    }

    @JvmStatic
    fun pushRefreshConversation(
        msg: WKUIConversationMsg?,
        isEnd: Boolean,
        reason: ConversationRefreshReason,
        source: String = ""
    ) {
        // A null message is dropped silently, with no log.
        if (msg == null) return
        Timber.tag(TAG)
            .i("pushRefreshConversation: reason=%s source=%s isEnd=%s", reason, source, isEnd)
        val event = RefreshConversationEvent(
            conversationMsg = msg,
            isEnd = isEnd,
            reason = reason,
            source = source
        )
        // trySend fails without suspending once 4096 commands are queued, and the event then goes
        // to the overflow map instead.
        val enqueueResult = refreshEmitChannel.trySend(RefreshEmitCommand.Event(event))
        if (enqueueResult.isSuccess) {
            return
        }
        enqueueOverflowRefreshEvent(event)
    }

    @JvmStatic
    fun pushRefreshConversationFromSource(
        msg: WKUIConversationMsg?,
        isEnd: Boolean,
        source: String
    ) {
        // The source string alone decides the reason, through reasonOfSource.
        pushRefreshConversation(
            msg = msg,
            isEnd = isEnd,
            reason = source.reasonOfSource(),
            source = source
        )
    }

    @JvmStatic
    fun pushRefreshConversationBatch(
        list: List<WKUIConversationMsg>?,
        reason: ConversationRefreshReason,
        source: String = ""
    ) {
        if (list == null) return
        Timber.tag(TAG).d("pushRefreshConversationBatch: size=%s reason=%s source=%s", list.size, reason, source)
        _refreshConversationBatchFlow.tryEmit(
            RefreshConversationBatchEvent(
                conversationMsgs = list,
                reason = reason,
                source = source
            )
        )
    }

    @JvmStatic
    fun pushRefreshConversationBatchFromSource(
        list: List<WKUIConversationMsg>?,
        source: String
    ) {
        pushRefreshConversationBatch(
            list = list,
            reason = source.reasonOfSource(),
            source = source
        )
    }

    private suspend fun drainOverflowRefreshEvents() {
        // Clearing the flag and then checking again catches an entry added in between. If a
        // producer has already set the flag again, it has queued its own DrainOverflow, so this
        // call returns and leaves the work to that request.
        if (overflowRefreshEvents.isEmpty()) {
            overflowDrainRequested.set(false)
            if (overflowRefreshEvents.isEmpty()) return
            if (!overflowDrainRequested.compareAndSet(false, true)) return
        }
        // Repeats until the map is empty and the flag has been released.
        do {
            val events = takeOverflowRefreshEvents()
            // A slow subscriber can suspend this emit, which also holds up the channel.
            events.forEach { _refreshConversationFlow.emit(it) }
            // The same clear-then-recheck as above keeps an entry from being stranded when its
            // producer saw the flag still set and queued no drain.
            if (overflowRefreshEvents.isEmpty()) {
                overflowDrainRequested.set(false)
                if (overflowRefreshEvents.isEmpty() || !overflowDrainRequested.compareAndSet(
                        false,
                        true
                    )
                ) {
                    break
                }
            }
        } while (true)
    }

    private fun takeOverflowRefreshEvents(): List<RefreshConversationEvent> {
        if (overflowRefreshEvents.isEmpty()) return emptyList()
        val list = mutableListOf<RefreshConversationEvent>()
        val iterator = overflowRefreshEvents.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // This conditional remove fails if compute replaced the value after it was read, so
            // the newer merged event stays for the next pass instead of being lost.
            if (overflowRefreshEvents.remove(entry.key, entry.value)) {
                list.add(entry.value)
            }
        }
        return list
    }

    // Keeps one merged event per key while the channel is full and schedules a drain.
    private fun enqueueOverflowRefreshEvent(event: RefreshConversationEvent) {
        // Events from different reasons, sources or channels stay separate, and only repeats of
        // the same key merge.
        val key = event.overflowKey()
        // The newer event wins but keeps isEnd if either was true. For example, old isEnd=true and
        // new isEnd=false store the new event with isEnd=true.
        overflowRefreshEvents.compute(key) { _, old ->
            old?.let { event.copy(isEnd = it.isEnd || event.isEnd) } ?: event
        }
        if (overflowDrainRequested.compareAndSet(false, true)) {
            if (refreshEmitChannel.trySend(RefreshEmitCommand.DrainOverflow).isSuccess) {
                return
            }
            // When the channel is full, the suspending send runs in its own coroutine so the
            // caller never blocks.
            emitScope.launch {
                refreshEmitChannel.send(RefreshEmitCommand.DrainOverflow)
            }
        }
    }

    /**
     * The match is exact and case-sensitive, and any unlisted string, including the default "",
     * maps to UNKNOWN.
     */
    private fun String.reasonOfSource(): ConversationRefreshReason {
        return when (this) {
            "saveMessageReactions",
            "saveReminders",
            "updateCoverExtra",
            "saveMsgExtras" -> ConversationRefreshReason.MSG_EXTRA_CHANGED

            "updateRedDot" -> ConversationRefreshReason.UNREAD_CHANGED
            "initData" -> ConversationRefreshReason.INITIAL_LOAD
            "saveSyncChat" -> ConversationRefreshReason.SYNC
            "chat_fragment_refresh_channel" -> ConversationRefreshReason.CHANNEL_INFO_CHANGED
            "deleteWithClientMsgNOList",
            "getSendBaseMsg",
            "deleteWithClientMsgNO",
            "groupMsg",
            "cutData",
            "handelMessageRevoke" -> ConversationRefreshReason.MESSAGE_CHANGED

            else -> ConversationRefreshReason.UNKNOWN
        }
    }

    /**
     * For example, reason SYNC, source "saveSyncChat", channel "abc" and type 1 give
     * "SYNC:saveSyncChat:abc:1".
     */
    private fun RefreshConversationEvent.overflowKey(): String {
        return "${reason.name}:${source}:${conversationMsg.channelID}:${conversationMsg.channelType.toInt()}"
    }
}
