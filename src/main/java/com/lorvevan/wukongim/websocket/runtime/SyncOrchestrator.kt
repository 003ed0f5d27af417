/*
 * Runs a fixed sequence of four sync steps after a connection and reports progress through the
 * injected publish function, timing everything with the injected clock. The whole run is bracketed
 * by Started and Completed events, and each step by StepStarted and StepCompleted, all tagged with
 * the generation. Only the first step runs the caller's suspend callback; the other three run
 * empty blocks.
 */
package com.lorvevan.wukongim.websocket.runtime

import com.chat.base.util.WKLoggerUtils

/**
 * Runs the post-connect sync steps in order and publishes a [SyncEvent]
 * for the start and completion of the whole run and of each step.
 */
class SyncOrchestrator(
    private val publish: (SyncEvent) -> Unit = SyncEventFlow::publish,
    private val nowMillis: () -> Long = { System.currentTimeMillis() },
) {
    suspend fun startAfterConnect(
        generation: Long,
        traceId: String,
        triggerLegacyConversationSync: suspend () -> Unit,
    ) {
        val startedAt = nowMillis()
        publish(SyncEvent.Started(generation, traceId))
        runStep(SyncStep.OFFLINE_MESSAGES, generation) { triggerLegacyConversationSync() }
        runStep(SyncStep.OFFLINE_CMDS, generation) { }
        runStep(SyncStep.CONVERSATION_EXTRA, generation) { }
        runStep(SyncStep.UI_READY, generation) { }
        // Total cost covers every step plus the event publishing, measured from before the Started
        // event.
        val costMs = nowMillis() - startedAt
        publish(SyncEvent.Completed(generation, costMs))
        WKLoggerUtils.instance
            .d(TAG, "sync_orchestrator completed generation=$generation traceId=$traceId costMs=$costMs")
    }

    private suspend fun runStep(
        step: SyncStep,
        generation: Long,
        block: suspend () -> Unit,
    ) {
        val stepStartedAt = nowMillis()
        publish(SyncEvent.StepStarted(step, generation))
        // If the block throws, neither StepCompleted nor the run's Completed event is published,
        // and the exception reaches the caller of startAfterConnect.
        block()
        publish(SyncEvent.StepCompleted(step, generation, nowMillis() - stepStartedAt))
    }

    private companion object {
        const val TAG = "SyncOrchestrator"
    }
}
