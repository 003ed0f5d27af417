/*
 * Gates that run an action only when enough milliseconds have passed since the last run.
 */
package com.chat.base.ext

private var lastTime = 0L

/**
 * The receiver is the gap in ms, and the single file-level lastTime is shared by every caller.
 */
fun Long.intervalControl(func: () -> Unit) {
    val currentTime = System.currentTimeMillis()
    if (currentTime - lastTime >= this) {
        func.invoke()
        lastTime = currentTime
    }
}

/**
 * Fixed 1000 ms gap; the caller holds the timestamp, and successHook runs before block.
 */
fun throttle(lastTime: () -> Long, block: () -> Unit, successHook: () -> Unit) {
    val currentTime = System.currentTimeMillis()
    if (currentTime - lastTime.invoke() >= 1000) {
        successHook.invoke()
        block.invoke()
    }
}
