/*
 * Runs two sync rounds against a local API server. The server answers the first /message/sync with
 * one friendAccept command at seq 7 and answers every later sync with no messages. Events on
 * OnLineCmdManager.cmdEvents are collected on an unconfined scope that starts before the rounds
 * and is cancelled after them. The test checks three things: the command is handled exactly once,
 * each round is acknowledged at seq 7, and the second request resumes from max_message_seq 7.
 */
package com.chat.uikit.fragment.chat

import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.lorvevan.wukongim.kotlin.cmd.OnLineCmdManager
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A conversation-side sync round: the server's commands reach their handlers, the ACK is sent and the next round asks from there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class SyncCmdTaskTest {

    /**
     * Counts the sync requests. The post-increment in the first branch means only the very first
     * /message/sync call receives the command payload.
     */
    private var syncCalls = 0
    private val server = LocalApiServer { path ->
        when {
            // syncCalls++ runs only when the path ends with /message/sync, because &&
            // short-circuits.
            path.endsWith("/message/sync") && syncCalls++ == 0 ->
                """{"more":0,"larges":[],"user":{"more":0,"next_message_seq":7,"messages":[
                   {"message_id":"m7","client_msg_no":"c7","message_seq":7,"channel_id":"u2","channel_type":1,"timestamp":1,
                    "payload":{"type":99,"cmd":"friendAccept","param":{"from_uid":"u2"}}}]}}"""
            path.endsWith("/message/sync") -> """{"more":0,"larges":[],"user":{"more":0,"next_message_seq":7,"messages":[]}}"""
            else -> """{"status":200}"""
        }
    }

    @get:Rule
    val openDb = OpenDbRule {
        // Both databases are opened under the same uid before the server is connected to the
        // application.
        DBManager.openDb("cmd_sync_test_uid_1")
        DBManager.openWkDb("cmd_sync_test_uid_1")
        server.connect(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun commandsReachTheirHandlersAndTheNextRoundStartsFromTheAckedSeq() = runBlocking {
        val handled = CopyOnWriteArrayList<String>()
        // Dispatchers.Unconfined runs each collected event on the emitting thread without
        // dispatch. The copy-on-write list tolerates events that arrive from other threads.
        val collector = CoroutineScope(Dispatchers.Unconfined)
        OnLineCmdManager.cmdEvents.onEach { handled += it.cmdKey }.launchIn(collector)

        SyncCmdTask().invoke()
        SyncCmdTask().invoke()
        collector.cancel()

        assertEquals(listOf("friendAccept"), handled)
        val sync = server.calls.filter { it.startsWith("POST /v1/message/sync ") }
        assertEquals(2, sync.size)
        // The first round asks from 0. The second asks from 7, the seq acknowledged at the end of
        // the first round.
        assertEquals(true, sync[0].contains("\"max_message_seq\":0"))
        assertEquals(true, sync[1].contains("\"max_message_seq\":7"))
        // The expected path order is sync then syncack/7 in each round. The second round also
        // acknowledges 7, the same seq that its empty reply reports as next_message_seq.
        assertEquals(
            listOf("/v1/message/sync", "/v1/message/syncack/7", "/v1/message/sync", "/v1/message/syncack/7"),
            server.calls.map { it.split(" ")[1] }
        )
    }
}
