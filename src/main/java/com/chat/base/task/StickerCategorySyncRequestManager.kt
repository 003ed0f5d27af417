/*
 * Forwards each sync request to the single registered handler; a later register replaces the
 * earlier one, and requests made while none is registered are dropped.
 */
package com.chat.base.task

import java.util.concurrent.atomic.AtomicReference

object StickerCategorySyncRequestManager {

    private val handlerRef = AtomicReference<Handler?>(null)

    @JvmStatic
    fun register(handler: Handler) {
        handlerRef.set(handler)
    }

    @JvmStatic
    fun requestSync(reason: String) {
        handlerRef.get()?.requestSync(reason)
    }

    @JvmStatic
    fun unregister(handler: Handler? = null) {
        if (handler == null) {
            handlerRef.set(null)
        } else {
            // Clears only if this handler is still current, so a stale unregister cannot remove a
            // newer registration.
            handlerRef.compareAndSet(handler, null)
        }
    }

    interface Handler {
        fun requestSync(reason: String)
    }
}
