/*
 * Checks WsOutboundQueue. Messages sent while business packets may not go out are held once each,
 * and a drain writes them in order. A message sent after reconnecting must not overtake the held
 * ones.
 */
package com.lorvevan.wukongim.websocket.runtime

import com.lorvevan.wukongim.protocol.WKSendMsg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.chat.base.base.BaseApp

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WsOutboundQueueTest {
    private var connected = false
    private val written = mutableListOf<Int>()
    /**
     * The Unconfined dispatcher runs queued work inline, so writes happen within the send and
     * drain calls. connected decides whether business packets may go out, and the sender records
     * each clientSeq.
     */
    private val queue = WsOutboundQueue(
        scope = CoroutineScope(Dispatchers.Unconfined),
        sender = { packet ->
            written += (packet as WKSendMsg).clientSeq
            WsPacketSendResult.Success(packet, 1, "c1")
        },
        canSendBusinessPacket = { connected },
        requestReconnect = { _, _ -> },
        logDebug = {},
        logError = {}
    )

    @Test
    fun messagesSentOfflineWaitOnceEachAndGoOutInOrderOnConnect() {
        // Offline, send still returns true (the packet is accepted), but nothing is written.
        assertTrue(queue.send(WKSendMsg(clientSeq = 1)))
        assertTrue(queue.send(WKSendMsg(clientSeq = 2)))
        // A resend of a message still waiting is not queued twice.
        assertTrue(queue.send(WKSendMsg(clientSeq = 1)))
        assertEquals(emptyList<Int>(), written)

        connected = true
        // A new message must not overtake the waiting ones.
        queue.send(WKSendMsg(clientSeq = 3))
        // After the drain, the held 1 and 2 go out ahead of 3, even though 3 was sent after
        // connecting.
        queue.drain("connect_ack_success")
        assertEquals(listOf(1, 2, 3), written)
    }
}
