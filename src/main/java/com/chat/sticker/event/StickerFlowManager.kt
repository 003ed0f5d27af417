/*
 * Two hot flows carry notifications: unitFlow says the stored stickers changed, and
 * categoryChangedFlow says a category was added or removed. A nesting counter under a lock holds
 * unitFlow back during a batch, so begin and end calls must pair up.
 */
package com.chat.sticker.event

import android.util.Log
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Tells sticker views that the stored stickers changed. Changes made between begin and end are
 * told once, when the outermost end is reached.
 */
object StickerFlowManager {
    private const val TAG = "StickerFlowManager"

    /**
     * With no replay and one extra slot that drops the oldest value, tryEmit never fails or
     * suspends; a slow collector has at most one signal pending, which is enough because the
     * signal carries no data.
     */
    private val unitFlow = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val categoryChangedFlow = MutableSharedFlow<StickerCategoryChangedEvent>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val lock = Any()
    private var batchDepth = 0

    @JvmStatic
    fun unitFlow(): Flow<Unit> = unitFlow.asSharedFlow()

    @JvmStatic
    fun categoryChangedFlow(): Flow<StickerCategoryChangedEvent> = categoryChangedFlow.asSharedFlow()

    @JvmStatic
    fun begin(from: String) {
        synchronized(lock) { batchDepth++ }
        Log.d(TAG, "begin from=$from")
    }

    /** Ends a batch begun with [begin]; the outermost end tells the listeners. */
    @JvmStatic
    fun end(from: String) {
        val outermost = synchronized(lock) {
            // An unmatched end leaves the depth at 0 and still emits.
            if (batchDepth > 0) batchDepth--
            batchDepth == 0
        }
        Log.d(TAG, "end from=$from")
        if (outermost) unitFlow.tryEmit(Unit)
    }

    @JvmStatic
    fun notifyChanged(from: String) {
        val inBatch = synchronized(lock) { batchDepth > 0 }
        Log.d(TAG, "changed from=$from")
        // Inside a batch the change is not emitted; the outermost end covers it.
        if (!inBatch) unitFlow.tryEmit(Unit)
    }

    @JvmStatic
    fun notifyCategoryChanged(category: String?, isAdd: Boolean, shouldReset: Boolean, from: String) {
        Log.d(TAG, "category changed category=$category isAdd=$isAdd from=$from")
        categoryChangedFlow.tryEmit(StickerCategoryChangedEvent(category, isAdd, shouldReset))
    }
}
