/*
 * Holds the current session state and moves it through the connection lifecycle. startConnecting
 * replaces the whole state with a new generation in ConnectingSocket. Later callbacks pass the
 * generation they were started with, and updateIfGeneration applies their step only while that
 * generation is still current, so events from a superseded attempt return false and change
 * nothing. Writes are synchronized on the store, while current() reads the volatile field without
 * locking. Each phase step leaves the state unchanged when the current phase does not allow it.
 */
package com.lorvevan.wukongim.websocket.session

import com.lorvevan.wukongim.websocket.diagnostics.WsConnectionMeta

internal class WsSessionStateStore(initial: WsSessionState = WsSessionState()) {
    /**
     * Volatile so that current() sees the latest snapshot without taking the lock that writers
     * hold.
     */
    @Volatile
    private var state: WsSessionState = initial

    fun current(): WsSessionState = state

    @Synchronized
    fun startConnecting(meta: WsConnectionMeta): WsSessionState {
        return update(
            WsSessionState(
                generation = meta.generation,
                traceId = meta.traceId,
                from = meta.from,
                socketId = meta.socketSingleId,
                host = meta.selectedHost,
                port = meta.selectedPort,
                phase = WsSessionPhase.ConnectingSocket
            )
        )
    }

    @Synchronized
    fun markSocketConnected(generation: Long, connectionId: String?): Boolean = updateIfGeneration(generation) {
        withSocketConnected(connectionId)
    }

    @Synchronized
    fun markAuthenticating(generation: Long): Boolean = updateIfGeneration(generation) {
        withAuthenticating()
    }

    @Synchronized
    fun markConnected(generation: Long, connectionId: String?): Boolean = updateIfGeneration(generation) {
        withConnected(connectionId)
    }

    @Synchronized
    fun updateConnectionIdIfCurrent(generation: Long, connectionId: String?): Boolean = updateIfGeneration(generation) {
        withConnectionId(connectionId)
    }

    @Synchronized
    fun markDisconnectedIfCurrent(generation: Long, cause: String): Boolean = updateIfGeneration(generation) {
        withDisconnected(cause)
    }

    /**
     * No generation check here: the current generation and other fields are kept, and only the
     * phase and lastCause change.
     */
    @Synchronized
    fun markClosing(reason: String): WsSessionState {
        return update(state.copy(phase = WsSessionPhase.Closing, lastCause = reason))
    }

    /**
     * Resets every field to its default, including generation 0, so a later mark for a non-zero
     * generation returns false until startConnecting runs again.
     */
    @Synchronized
    fun clear(reason: String): WsSessionState = update(WsSessionState(phase = WsSessionPhase.Disconnected, lastCause = reason))

    private fun update(next: WsSessionState): WsSessionState {
        state = next
        return next
    }

    /**
     * Returns true whenever the generation matches, even when the phase check inside transform
     * left the state unchanged.
     */
    private fun updateIfGeneration(generation: Long, transform: WsSessionState.() -> WsSessionState): Boolean {
        // The check and the write share one lock, so a concurrent startConnecting cannot replace
        // the state between them; the lock is re-entered when called from the synchronized marks.
        synchronized(this) {
            if (state.generation == generation) {
                state = state.transform()
                return true
            }
        }
        return false
    }

    /**
     * Only ConnectingSocket advances; for example, a late socket open arriving after Closing
     * leaves the state as it is.
     */
    private fun WsSessionState.withSocketConnected(connectionId: String?): WsSessionState {
        return if (phase == WsSessionPhase.ConnectingSocket) {
            copy(
                phase = WsSessionPhase.SocketConnected,
                connectionId = connectionId,
                lastCause = null
            )
        } else {
            this
        }
    }

    private fun WsSessionState.withAuthenticating(): WsSessionState {
        // Accepting Authenticating as well lets the step repeat while keeping the phase.
        return if (phase == WsSessionPhase.SocketConnected || phase == WsSessionPhase.Authenticating) {
            copy(phase = WsSessionPhase.Authenticating, lastCause = null)
        } else {
            this
        }
    }

    private fun WsSessionState.withConnected(connectionId: String?): WsSessionState {
        // SocketConnected may go straight to Connected without passing through Authenticating.
        return if (phase == WsSessionPhase.Authenticating || phase == WsSessionPhase.SocketConnected) {
            copy(
                phase = WsSessionPhase.Connected,
                connectionId = connectionId ?: this.connectionId,
                lastCause = null
            )
        } else {
            this
        }
    }

    private fun WsSessionState.withConnectionId(connectionId: String?): WsSessionState {
        // No phase check: the id is replaced in any phase, and null is included.
        return copy(connectionId = connectionId)
    }

    /**
     * Applies from any phase, including Closing, and drops the connection id.
     */
    private fun WsSessionState.withDisconnected(cause: String): WsSessionState {
        return copy(
            phase = WsSessionPhase.Disconnected,
            connectionId = null,
            lastCause = cause
        )
    }
}
