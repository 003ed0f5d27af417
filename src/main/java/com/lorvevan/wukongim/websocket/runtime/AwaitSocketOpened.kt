package com.lorvevan.wukongim.websocket.runtime

import kotlinx.coroutines.CompletableDeferred

/**
 * Waits until the transport reports whether the socket opened.
 */
internal suspend fun awaitSocketOpened(socketOpen: CompletableDeferred<Boolean>): Boolean {
    // Suspends until socketOpen is completed; there is no timeout here.
    return socketOpen.await()
}
