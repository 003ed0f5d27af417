package com.chat.base.ui.components

/**
 * Position in a repeating badge animation cycle: [progress] runs from 0 to 1 over
 * phaseDurationMillis (times the system animation scale) and wraps.
 */
internal class BadgeAnimationPhase(private val phaseDurationMillis: Long) {

    var progress = 0f
        private set

    private var lastActive = false

    fun reset() {
        progress = 0f
        lastActive = false
    }

    /** Moves on by deltaMillis; a larger animation scale makes the cycle slower. */
    fun advance(deltaMillis: Long, scale: Float) {
        if (deltaMillis <= 0L || phaseDurationMillis <= 0L || scale <= 0f) return
        val step = deltaMillis.toFloat() / (phaseDurationMillis * scale)
        progress = (progress + step) % 1f
    }

    /**
     * Whether the frame must be drawn: while the effect is active, and once more on the frame it
     * becomes inactive so it comes to rest.
     */
    fun needsRedraw(active: Boolean): Boolean {
        val redraw = active || lastActive
        lastActive = active
        return redraw
    }
}
