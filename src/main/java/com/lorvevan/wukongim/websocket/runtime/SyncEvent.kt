/*
 * Events for a sync run and its steps, each tagged with a generation; completion events add a cost
 * in milliseconds.
 */
package com.lorvevan.wukongim.websocket.runtime

sealed class SyncEvent {
    data class StepStarted(val step: SyncStep, val generation: Long) : SyncEvent()
    data class StepCompleted(val step: SyncStep, val generation: Long, val costMs: Long) : SyncEvent()
    data class Started(val generation: Long, val traceId: String) : SyncEvent()
    data class Completed(val generation: Long, val costMs: Long) : SyncEvent()
}
