/*
 * Runs submitted requests one at a time, in FIFO order. Each request gets a completion callback,
 * and the next queued request starts on the first call to that callback or when the request
 * throws.
 */
package com.chat.base.ext

import java.util.ArrayDeque

internal class PermissionRequestCoordinator {

    private val pendingRequests = ArrayDeque<(() -> Unit) -> Unit>()

    private var isRunning = false

    fun submit(request: (() -> Unit) -> Unit) {
        pendingRequests.addLast(request)
        runNext()
    }

    private fun runNext() {
        if (isRunning) return
        // An empty queue leaves isRunning false, so the next submit starts at once.
        val request = pendingRequests.pollFirst() ?: return
        isRunning = true
        var isFinished = false
        val onFinished = onFinished@{
            if (isFinished) return@onFinished
            isFinished = true
            isRunning = false
            runNext()
        }
        try {
            request(onFinished)
        } catch (error: Throwable) {
            onFinished()
        }
    }
}
