/*
 * Starts the push service with Robolectric and feeds it new tokens. Each token is stored under
 * "push_token". It is posted to the server only once a session token is set. awaitCalls polls the
 * server's recorded calls for up to 10 s.
 */
package com.chat.push.push

import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A new vendor push token is kept and, once signed in, registered with the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class HuaweiHmsMessageServiceTest {

    @get:Rule
    val server = LocalApiServer { """{"status":200}""" }

    private fun awaitCalls(count: Int) {
        val deadline = System.currentTimeMillis() + 10_000
        // The wait also ends at the deadline, so an upload that never happens fails the assertion
        // instead of blocking.
        while (server.calls.size < count && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun aNewTokenIsStoredAndRegisteredOnlyWhileSignedIn() {
        val service = Robolectric.setupService(HuaweiHmsMessageService::class.java)

        service.onNewToken("token-before-login", null)
        // The fixed pause gives any background upload time to show up before the test checks that
        // none was sent.
        Thread.sleep(300)
        assertEquals("token-before-login", SPUtils.getString("push_token"))
        assertTrue(server.calls.isEmpty())

        // Setting a session token is what counts as signed in here.
        UserSpUtils.setToken("session-1")
        service.onNewToken("token-1", null)
        awaitCalls(1)
        // The recorded call is used as the assertion message, so a mismatch shows what was
        // actually sent.
        assertTrue(server.calls.single(), server.calls.single().startsWith("POST /v1/user/device_token {\"device_token\":\"token-1\""))
        assertEquals("token-1", SPUtils.getString("push_token"))
    }
}
