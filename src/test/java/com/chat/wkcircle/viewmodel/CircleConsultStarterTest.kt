/*
 * Tests CircleConsultStarter, built here from a lambda that asks UserService to start a temp chat
 * and passes the call to executeTempChatRequest. The LocalApiServer returns three queued replies
 * in order, and the starter's prepare turns them into ReadyForChat, QuotaExhausted and Failed
 * carrying the server's message. The first call's recorded request shows the path and the to_uid
 * body that are sent.
 */
package com.chat.wkcircle.viewmodel

import com.chat.api.net.LocalApiServer
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.UserService
import com.chat.base.base.BaseApp
import com.chat.uikit.chat.kotlin.viewmodel.executeTempChatRequest
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Consulting a moment's author asks the server for a temp chat; a used-up daily quota is told apart from other refusals. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CircleConsultStarterTest {

    /**
     * Consumed one per request: a success, a refusal whose message the starter maps to
     * QuotaExhausted, and a plain refusal.
     */
    private val replies = ArrayDeque(listOf(
        """{"status":200}""",
        """{"status":400,"msg":"当日临时会话 已用完"}""",
        """{"status":400,"msg":"blocked"}""",
    ))
    @get:Rule
    val server = LocalApiServer { replies.removeFirst() }

    @Test
    fun aTempChatIsReadyUnlessTheDailyQuotaIsUsedUpOrTheServerRefuses() = runBlocking {
        val service = RetrofitUtils.createService(UserService::class.java)
        // The starter runs this lambda for each prepare; the !! makes a null body from
        // startTempChat throw inside the request.
        val starter = CircleConsultStarter { toUid ->
            executeTempChatRequest { service.startTempChat(JsonObject().apply { addProperty("to_uid", toUid) })!! }
        }

        assertEquals(CircleConsultStartResult.ReadyForChat, starter.prepare("u1"))
        // single also proves that the first prepare sent exactly one request.
        assertEquals("""POST /v1/user/stranger/create {"to_uid":"u1"}""", server.calls.single())
        // Only the message tells this refusal apart from the next one, since both replies have
        // status 400.
        assertEquals(CircleConsultStartResult.QuotaExhausted, starter.prepare("u1"))
        // Failed carries the server's msg unchanged.
        assertEquals(CircleConsultStartResult.Failed("blocked"), starter.prepare("u1"))
    }
}
