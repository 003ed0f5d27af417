/*
 * Keeps pending choose-chat requests in a process-wide concurrent map keyed by a random id, so a
 * caller can register a request with its callback, pass the id along, and later have a result
 * delivered to that callback by id. Every register, get and dispatch first purges entries older
 * than ten minutes. A dispatch can either consume the entry or leave it in place so more results
 * can follow. clear drops an entry without invoking its callback.
 */
package com.chat.base.capability.choosechat

import com.chat.base.util.WKLoggerUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object ChooseChatRequestStore {
    private const val TAG = "ChooseChatRequestStore"
    /**
     * Ten minutes, or 10*60*1000 = 600000 ms.
     */
    private const val REQUEST_TTL_MS = 10 * 60 * 1000L

    data class PendingChooseChatRequest(
        val request: ChooseChatRequest,
        val callback: ChooseChatResultCallback?,
        val createdAtMs: Long
    )

    private val requests = ConcurrentHashMap<String, PendingChooseChatRequest>()

    @JvmStatic
    fun register(request: ChooseChatRequest, callback: ChooseChatResultCallback): String {
        cleanupExpiredRequests()
        /**
         * A UUID with its dashes removed is 32 hex characters.
         */
        val requestId = UUID.randomUUID().toString().replace("-", "")
        requests[requestId] = PendingChooseChatRequest(
            request = request,
            callback = callback,
            createdAtMs = System.currentTimeMillis()
        )
        WKLoggerUtils.getInstance().d(
            TAG,
            "register requestId=$requestId sendInChooser=${request.isSendInChooser}"
        )
        return requestId
    }

    @JvmStatic
    fun get(requestId: String?): PendingChooseChatRequest? {
        if (requestId.isNullOrEmpty()) return null
        cleanupExpiredRequests()
        return requests[requestId]
    }

    @JvmStatic
    fun dispatchResult(requestId: String?, result: ChooseChatResult) {
        dispatchResult(requestId, result, true)
    }

    @JvmStatic
    fun dispatchResult(requestId: String?, result: ChooseChatResult, consume: Boolean) {
        cleanupExpiredRequests()
        // The lookup runs before the empty-id check, but for an empty id pending is null and the
        // check below returns first.
        val pending = when {
            requestId.isNullOrEmpty() -> null
            // Consuming removes the entry, so a second dispatch with the same id misses and only
            // logs a warning.
            consume -> requests.remove(requestId)
            else -> requests[requestId]
        }
        if (requestId.isNullOrEmpty()) {
            WKLoggerUtils.getInstance().w(TAG, "dispatch skipped because requestId is empty")
            return
        }
        if (pending == null) {
            WKLoggerUtils.getInstance().w(TAG, "dispatch missed requestId=$requestId")
            return
        }
        WKLoggerUtils.getInstance().d(
            TAG,
            "dispatch requestId=$requestId consume=$consume handledInChooser=${result.handledInChooser} sentCount=${result.sentCount}"
        )
        // The callback is nullable in the data class, and when it is null nothing is notified.
        pending.callback?.onResult(result)
    }

    @JvmStatic
    fun clear(requestId: String?) {
        if (requestId.isNullOrEmpty()) return
        val removed = requests.remove(requestId)
        WKLoggerUtils.getInstance().d(TAG, "clear requestId=$requestId removed=${removed != null}")
    }

    private fun cleanupExpiredRequests() {
        if (requests.isEmpty()) return
        val now = System.currentTimeMillis()
        val iterator = requests.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // The test is strictly greater, so an entry exactly 600000 ms old survives this pass.
            if (now - entry.value.createdAtMs > REQUEST_TTL_MS) {
                // ConcurrentHashMap iterators are weakly consistent, so removing through the
                // iterator is allowed while other threads use the map.
                iterator.remove()
                WKLoggerUtils.getInstance().w(TAG, "cleanup expired requestId=${entry.key}")
            }
        }
    }
}
