/*
 * Gathers channel online-status updates from two entry points, a buffered single-event flow and a
 * direct batch call, into one map keyed by channel id and type, then publishes that map's contents
 * as one list on a timer. A collector coroutine moves single events into the map, emitBatch writes
 * to it directly, and a ticker coroutine drains it. All three touch the map only under the shared
 * lock. A later update for the same key overwrites the earlier one, so each published list holds
 * the latest status per channel.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.channel

import com.obmeren.base.db.ChannelOnlineStatusData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * 在线状态事件流管理器：
 * - 单条入队事件（onlineStatusFlow：SharedFlow 缓冲）
 * - 聚合批量事件（batchOnlineStatusFlow：SharedFlow 缓冲）
 * - 内部按 channelId_type 去重，每 3 秒发射一次聚合结果
 */
class ChannelOnlineStatusEventFlow private constructor() {

    /**
     * With DROP_OLDEST, emit never blocks: once 256 events wait unread, the oldest one is
     * discarded.
     */
    private val _onlineStatusEvents = MutableSharedFlow<ChannelOnlineStatusData>(
        extraBufferCapacity = 256,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Lists not yet taken by slow subscribers are capped at 8, and the oldest list is dropped
     * first.
     */
    private val _batchOnlineStatusFlow = MutableSharedFlow<List<ChannelOnlineStatusData>>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val onlineStatusFlow: SharedFlow<ChannelOnlineStatusData> = _onlineStatusEvents.asSharedFlow()

    val batchOnlineStatusFlow: SharedFlow<List<ChannelOnlineStatusData>> = _batchOnlineStatusFlow.asSharedFlow()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val lock = Any()
    /**
     * Putting an existing key again replaces its value but keeps its position, so updates A, B, A'
     * flush as [A', B].
     */
    private val pendingMap = LinkedHashMap<String, ChannelOnlineStatusData>()

    companion object {
        private const val FLUSH_INTERVAL_MS = 3_000L
        private const val ONLINE_STATUS_PERF_TAG = "OnlineStatusPerf"

        @Volatile
        private var INSTANCE: ChannelOnlineStatusEventFlow? = null

        val instance: ChannelOnlineStatusEventFlow
            @JvmName("instanceValue")
            get() = INSTANCE ?: synchronized(this) {
                INSTANCE ?: ChannelOnlineStatusEventFlow().also { INSTANCE = it }
            }

        @JvmStatic
        fun getInstance(): ChannelOnlineStatusEventFlow = instance
    }

    init {
        scope.launch {
            _onlineStatusEvents.collect { data ->
                val key = "${data.channelId}_${data.channelType.toInt()}"
                // The lock is needed because the flush coroutine and emitBatch callers use the
                // same map from other threads.
                synchronized(lock) { pendingMap[key] = data }
                Timber.tag(ONLINE_STATUS_PERF_TAG).d(
                    "stage=flow_enqueue_single key=%s online=%s deviceFlag=%s pendingSize=%s",
                    key,
                    data.online,
                    data.deviceFlag,
                    synchronized(lock) { pendingMap.size }
                )
            }
        }

        scope.launch {
            while (isActive) {
                delay(FLUSH_INTERVAL_MS)
                flush()
            }
        }
    }

    private fun flush() {
        val list = synchronized(lock) {
            // Because synchronized is inline, this return leaves flush itself, so an empty map is
            // neither logged nor emitted.
            if (pendingMap.isEmpty()) return
            // The copy lets the emit below run after the lock is released, while new updates fill
            // the cleared map.
            pendingMap.values.toList().also { pendingMap.clear() }
        }
        Timber.tag(ONLINE_STATUS_PERF_TAG).d(
            "stage=flow_flush batchSize=%s subscribers=%s",
            list.size,
            _batchOnlineStatusFlow.subscriptionCount.value
        )
        val emitted = _batchOnlineStatusFlow.tryEmit(list)
        if (!emitted) {
            Timber.tag(ONLINE_STATUS_PERF_TAG).w(
                "stage=flow_emit_batch_failed droppedSize=%s", list.size
            )
        } else {
            Timber.tag(ONLINE_STATUS_PERF_TAG).d(
                "stage=flow_emit_batch_success emittedSize=%s", list.size
            )
        }
    }

    /**
     * The event reaches the map only later, through the collector coroutine, while emitBatch
     * writes to it at once.
     */
    fun emit(data: ChannelOnlineStatusData): Boolean =
        _onlineStatusEvents.tryEmit(data)

    /**
     * 批量入队，同步写入聚合 map，单次加锁。
     */
    fun emitBatch(list: List<ChannelOnlineStatusData>): Int {
        if (list.isEmpty()) return 0
        val pendingSize = synchronized(lock) {
            for (item in list) {
                val key = "${item.channelId}_${item.channelType.toInt()}"
                pendingMap[key] = item
            }
            pendingMap.size
        }
        Timber.tag(ONLINE_STATUS_PERF_TAG).d(
            "stage=flow_enqueue_batch batchSize=%s pendingSize=%s",
            list.size,
            pendingSize
        )
        // Counts input items, not distinct keys: two items for one channel return 2 but add at
        // most one map entry.
        return list.size
    }
}
