/*
 * Keeps a channel's pinned messages sorted by messageSeq and derives a single banner state from
 * them, published through a StateFlow. Each synchronized mutator changes the map or the hidden,
 * visible or selected fields, then calls refreshState. refreshState prefers the selected pin and
 * otherwise takes the pin at or below the visible seq.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.lorvevan.wukongim.kotlin.entity.WKMsgPinned
import java.util.TreeMap
import java.util.concurrent.ConcurrentSkipListMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 渲染横幅用的状态存储。
 */
class PinnedBannerStateStore {
    /**
     * Sorting by messageSeq lets floorEntry find the pin at or below a scroll position and lets
     * firstEntry find the oldest pin.
     */
    private val messages = TreeMap<Long, WKMsgPinned>() // messageSeq -> pinned
    private val _state = MutableStateFlow<PinnedBannerState>(PinnedBannerState.Hidden)
    val state: StateFlow<PinnedBannerState> = _state.asStateFlow()

    /**
     * While this is true, the banner stays Hidden whatever the map holds.
     */
    private var hidden: Boolean = false
    private var visibleMessageSeq: Long? = null
    /**
     * A pin chosen explicitly; it wins over the visible-seq lookup until it is cleared.
     */
    private var selectedMessageSeq: Long? = null

    @Synchronized
    fun clear() {
        messages.clear()
        visibleMessageSeq = null
        selectedMessageSeq = null
        _state.value = PinnedBannerState.Hidden
    }

    @Synchronized
    fun withMessages(updater: (MutableMap<Long, WKMsgPinned>) -> Unit) {
        // The updater mutates the live map under this lock, and a selection whose seq it removed
        // is dropped before the state is recomputed.
        updater(messages)
        selectedMessageSeq?.let { seq ->
            if (!messages.containsKey(seq)) {
                selectedMessageSeq = null
            }
        }
        refreshState()
    }

    fun refreshState() {
        if (hidden || messages.isEmpty()) {
            _state.value = PinnedBannerState.Hidden
            return
        }

        // With pins at seqs 10, 20 and 30: visible seq 25 picks 20, visible seq 5 has no floor and
        // falls back to 10, and a null visible seq anchors at Long.MAX_VALUE and picks 30.
        val anchorSeq = visibleMessageSeq ?: Long.MAX_VALUE
        val selectedPinned = selectedMessageSeq?.let { anchorSeq ->
            messages[anchorSeq]
        }
        val target = selectedPinned ?: messages.floorEntry(anchorSeq)?.value ?: messages.firstEntry()?.value ?: return

        _state.value = PinnedBannerState.Visible(target, messages.size)
    }

    @Synchronized
    fun updateMessage(pinned: WKMsgPinned) {
        // This only replaces an entry already present at that seq; unknown pins are ignored.
        if (!messages.containsKey(pinned.messageSeq)) {
            return
        }
        messages[pinned.messageSeq] = pinned
        refreshState()
    }

    @Synchronized
    fun setMessages(newMessages: Collection<WKMsgPinned>) {
        messages.clear()
        newMessages.forEach { pinned ->
            messages[pinned.messageSeq] = pinned
        }
        selectedMessageSeq?.let { seq ->
            if (!messages.containsKey(seq)) {
                selectedMessageSeq = null
            }
        }
        refreshState()
    }

    @Synchronized
    fun setSelectedMessage(pinned: WKMsgPinned?) {
        // A pin whose seq is not in the map clears the selection instead of setting it.
        selectedMessageSeq = pinned?.takeIf { messages.containsKey(it.messageSeq) }?.messageSeq
        refreshState()
    }

    @Synchronized
    fun snapshotMessages(): ConcurrentSkipListMap<Long, WKMsgPinned> {
        // This returns a copy so callers can read without the lock, but the values are the same
        // WKMsgPinned objects the store holds.
        return ConcurrentSkipListMap<Long, WKMsgPinned>().apply { putAll(messages) }
    }

    @Synchronized
    fun setHidden(value: Boolean) {
        hidden = value
        if (hidden) selectedMessageSeq = null
        refreshState()
    }

    @Synchronized
    fun setVisibleMessageSeq(value: Long?) {
        // The selection survives only when the same seq is set again.
        if (visibleMessageSeq != value) {
            selectedMessageSeq = null
        }
        visibleMessageSeq = value
        refreshState()
    }
}
