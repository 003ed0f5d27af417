/*
 * Serializes asynchronous requests: each one is queued, and the next starts only when the running
 * one calls its onFinished callback or throws. Repeat onFinished calls are ignored, and there is
 * no locking, so calls must stay on one thread.
 */
package com.chat.base.ext

import java.util.ArrayDeque

internal class SpecialPermissionRequestCoordinator {

    private val pendingRequests = ArrayDeque<(() -> Unit) -> Unit>()

    private var isRunning = false

    fun submit(request: (() -> Unit) -> Unit) {
        pendingRequests.addLast(request)
        runNext()
    }

    private fun runNext() {
        if (isRunning) return
        val request = pendingRequests.pollFirst() ?: return
        isRunning = true
        var isFinished = false
        val onFinished = {
            if (!isFinished) {
                isFinished = true
                isRunning = false
                runNext()
            }
        }
        try {
            request(onFinished)
        } catch (error: Throwable) {
            onFinished()
        }
    }
}
