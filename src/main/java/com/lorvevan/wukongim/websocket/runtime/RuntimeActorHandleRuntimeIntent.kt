/*
 * Exposes the manager's handleRuntimeIntent as a suspending function that forwards each intent
 * unchanged.
 */
package com.lorvevan.wukongim.websocket.runtime

private class RuntimeActorHandleRuntimeIntent(
    private val receiver: WsConnectionManager,
) : suspend (WsRuntimeIntent) -> Unit {
    override suspend fun invoke(intent: WsRuntimeIntent) {
        receiver.handleRuntimeIntent(intent)
    }
}
