/*
 * Runs every registered BadgeMotion from one Choreographer frame callback. Clients join with add
 * and leave with remove, and wake forces an immediate frame. Each frame asks every client for its
 * next desired delay and throttles itself to the smallest one. When all clients are idle, it drops
 * to a slow 250 ms poll.
 */
package com.chat.base.ui.components

import android.provider.Settings
import android.view.Choreographer

/**
 * Shares one Choreographer callback between the active badges.
 */
internal object BadgeAnimationClock : Choreographer.FrameCallback {
    private val choreographer by lazy {
        Choreographer.getInstance()
    }
    private val clients = LinkedHashSet<BadgeMotion>()
    /**
     * Copied on each membership change, so doFrame iterates a fixed array even if a client is
     * added or removed during frame.
     */
    private var snapshot: Array<BadgeMotion> = emptyArray()
    private var scheduled = false
    private var nextFrameAt = 0L
    private var nextScaleCheck = 0L
    private var motionDurationScale = 1f

    fun add(client: BadgeMotion) {
        if (clients.add(client)) {
            snapshot = clients.toTypedArray()
        }
        wake()
    }

    fun remove(client: BadgeMotion) {
        if (clients.remove(client)) {
            snapshot = clients.toTypedArray()
        }
        if (clients.isEmpty()) {
            choreographer.removeFrameCallback(this)
            scheduled = false
        }
    }

    fun wake() {
        // Clearing nextFrameAt makes the next doFrame run at once instead of waiting out the
        // throttle.
        nextFrameAt = 0L
        if (scheduled) choreographer.removeFrameCallback(this)
        scheduled = false
        schedule()
    }

    private fun schedule(delayMillis: Long = 0L) {
        if (scheduled || clients.isEmpty()) return
        scheduled = true
        choreographer.postFrameCallbackDelayed(this, delayMillis)
    }

    override fun doFrame(frameTimeNanos: Long) {
        scheduled = false
        val frameTimeMillis = frameTimeNanos / 1_000_000L
        // Frames that arrive before the target time do no work and just repost for the next vsync.
        if (frameTimeMillis < nextFrameAt) {
            schedule()
            return
        }
        val frameClients = snapshot
        if (frameClients.isEmpty()) return

        // The animator duration scale is read at most every 250 ms, through the first client's
        // context. A scale of zero makes BadgeMotion.frame reset and idle.
        if (frameTimeMillis >= nextScaleCheck) {
            motionDurationScale = Settings.Global.getFloat(
                frameClients[0].view.context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f,
            ).coerceAtLeast(0f)
            nextScaleCheck = frameTimeMillis + 250L
        }

        var nextDelay = 250L
        frameClients.forEach { client ->
            nextDelay = minOf(nextDelay, client.frame(frameTimeMillis, motionDurationScale))
        }
        // After a wake, the target is now plus the delay. Otherwise it advances from the previous
        // target to keep a steady cadence, but always lands at least 1 ms ahead. For example,
        // target 1000, delay 16 and a frame at 1003 give 1016.
        nextFrameAt = if (nextFrameAt == 0L) {
            frameTimeMillis + nextDelay
        } else {
            maxOf(frameTimeMillis + 1L, nextFrameAt + nextDelay)
        }
        // When every client is idle, the callback is posted 200 ms later, and frames before the
        // 250 ms target are skipped by the check above.
        schedule(delayMillis = if (nextDelay >= 250L) 200L else 0L)
    }
}
