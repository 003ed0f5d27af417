/*
 * Fills WKResetLoginPwdActivity through the ComposeTree's text fields by index: phone, then code,
 * then the new password. The server answers every call with status 200. The test checks the exact
 * two requests in order.
 */
package com.chat.login.ui

import android.content.Intent
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.uikit.ComposeTree
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Resetting a forgotten password: an SMS code for the phone, then the code and the new password. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WKResetLoginPwdActivityTest {

    @get:Rule
    val server = LocalApiServer { """{"status":200}""" }

    @Test
    fun codeThenNewPasswordResetTheAccountsPassword() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WKResetLoginPwdActivity::class.java).putExtra("canEditPhone", true)
        val activity = Robolectric.buildActivity(WKResetLoginPwdActivity::class.java, intent).setup().get()
        val screen = ComposeTree(activity)

        screen.type("13800000000", 0)
        screen.click(app.getString(com.chat.base.R.string.get_verf_code))
        // The code is sent once its reply is handled: the button counts down to the next request.
        val countdown = (1..60).map { app.getString(com.chat.login.R.string.reset_login_pwd_countdown, it) }
        screen.waitUntil { screen.texts().any { it in countdown } }
        screen.type("1234", 1)
        screen.type("newpass1", 2)
        screen.click(app.getString(com.chat.base.R.string.sure))
        // Waiting for two calls ensures the reset request has been recorded before comparing; the
        // zone 0086 is sent although no zone was picked on screen.
        screen.waitUntil { server.calls.size == 2 }

        assertEquals(
            listOf(
                "POST /v1/user/sms/forgetpwd {\"zone\":\"0086\",\"phone\":\"13800000000\"}",
                "POST /v1/user/pwdforget {\"zone\":\"0086\",\"phone\":\"13800000000\",\"code\":\"1234\",\"pwd\":\"newpass1\"}",
            ),
            server.calls,
        )
    }
}
