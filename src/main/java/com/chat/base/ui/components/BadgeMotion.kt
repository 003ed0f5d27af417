/*
 * Animates one view's badge from the shared clock. update registers or unregisters the motion with
 * the clock. attach and detach add and remove view tree listeners that mark visibility stale and
 * wake the clock. Each frame rechecks on-screen visibility when it is stale or every 250 ms.
 * Hidden views or disabled animations reset and poll slowly, while visible ones advance the phase
 * by elapsed time and pass the progress to draw.
 */
package com.chat.base.ui.components

import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver

/**
 * Drives one view's badge animation from the shared [BadgeAnimationClock], resting while the view
 * is not visible.
 */
internal class BadgeMotion(
    val view: View,
    phaseDurationMillis: Long,
    private val isActive: (Float) -> Boolean,
    private val onReset: () -> Unit = {},
    private val draw: (progress: Float, contentChanged: Boolean) -> Unit,
) {
    private val phase = BadgeAnimationPhase(phaseDurationMillis)
    private var registered = false
    private var visible = false
    private var visibilityDirty = true
    private var observer: ViewTreeObserver? = null
    private var lastTime = 0L
    private var nextVisibilityCheck = 0L
    private val bounds = Rect()

    var running = false
        private set

    private val scroll = ViewTreeObserver.OnScrollChangedListener {
        dirtyVisibility()
    }
    private val layout = ViewTreeObserver.OnGlobalLayoutListener {
        dirtyVisibility()
    }

    fun attach() {
        if (observer != null) return
        observer = view.viewTreeObserver.also {
            it.addOnScrollChangedListener(scroll)
            it.addOnGlobalLayoutListener(layout)
        }
        visibilityDirty = true
    }

    fun detach() {
        update(false)
        // Listeners are removed only from an observer that is still alive.
        observer?.takeIf { it.isAlive }?.let {
            it.removeOnScrollChangedListener(scroll)
            it.removeOnGlobalLayoutListener(layout)
        }
        observer = null
    }

    fun update(requestRegistration: Boolean) {
        // Calls with the current value do nothing, so the clock never gets a duplicate add or
        // remove.
        if (registered == requestRegistration) return
        registered = requestRegistration
        if (registered) {
            visibilityDirty = true
            lastTime = SystemClock.uptimeMillis()
            BadgeAnimationClock.add(this)
        } else {
            BadgeAnimationClock.remove(this)
            reset()
        }
    }

    fun reset() {
        val wasRunning = running
        phase.reset()
        onReset()
        lastTime = SystemClock.uptimeMillis()
        running = false
        // Redraws at progress 0 only if the badge had been drawing, so resetting an idle badge
        // does no drawing.
        if (wasRunning) draw(0f, true)
    }

    fun frame(frameTimeMillis: Long, scale: Float): Long {
        if (!registered) return 250L
        if (visibilityDirty || frameTimeMillis >= nextVisibilityCheck) {
            // Visible means shown in the hierarchy and at least partly on screen.
            visible = view.isShown && view.getGlobalVisibleRect(bounds)
            visibilityDirty = false
            nextVisibilityCheck = frameTimeMillis + 250L
        }
        if (!visible || scale == 0f) {
            // Hidden or animations disabled: stop and poll slowly.
            reset()
            return 250L
        }

        // The first frame after a start or reset only records the time, so progress does not jump
        // by the time spent idle.
        if (running) phase.advance(frameTimeMillis - lastTime, scale)
        lastTime = frameTimeMillis
        running = true
        val progress = phase.progress
        val wasActive = isActive(progress)
        draw(progress, phase.needsRedraw(wasActive))
        // Asks the clock for about 60 frames per second while animating.
        return 16L
    }

    // Scroll and layout changes can move the view on or off screen, so the cached visibility is
    // dropped and a registered motion gets a frame right away.
    private fun dirtyVisibility() {
        visibilityDirty = true
        if (registered) BadgeAnimationClock.wake()
    }
}
