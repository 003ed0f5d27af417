package com.solsario.faychat

import com.chat.login.ui.LoginSelectActivity
import com.chat.security.risk.RiskVerificationActivity
import com.chat.security.ui.DestroyAccountActivity
import com.chat.security.ui.InputDestroyAccountCodeActivity
import com.chat.uikit.ComposeTree
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/**
 * Destroying the account, from the program's start and login: account and security → destroy the
 * account → its notice → the code screen, whose SMS code is asked for (after the captcha); the
 * submit asks for the account's PIN. A wrong code is refused and the account stays; the right one
 * removes it on the server and the app returns to the login screen.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class DestroyAccountWithServerJobTest {

    @Test
    fun anAccountIsDestroyedWithItsSmsCodeAndPin() {
        val me = registerOnServer()
        setUpPin(me, "246810")
        val loggedIn = loginThroughScreens(me)
        val screen = loggedIn.screen
        // Frames only as the clock moves on: a button's spinner would keep the looper busy.
        ShadowChoreographer.setPaused(true)
        val security = openAccountSecurity(loggedIn)
        ComposeTree(security).clickTag("security_account_destroy")
        val notice = startedByApp<DestroyAccountActivity>(screen)
        ComposeTree(notice).clickTag("destroy_account_continue")
        val codeController = startedControllerByApp<InputDestroyAccountCodeActivity>(screen)
        val codeScreen = codeController.get()
        val tree = ComposeTree(codeScreen)
        tree.clickTag("destroy_account_code_request")
        solveCaptcha(codeScreen, "SEND_DESTROY_ACCOUNT_CODE")
        val codes = Regex("CODE sms-destroy to=0086${me.phone} code=(\\d+)")
        screen.waitUntil { codes.containsMatchIn(serverLog()) }
        val code = codes.findAll(serverLog()).last().groupValues[1]
        fun submit(value: String) {
            tree.type(value)
            tree.clickTag("destroy_account_code_submit", idle = false)
            val sheet = startedControllerByApp<RiskVerificationActivity>(screen)
            val sheetTree = ComposeTree(sheet.get())
            screen.waitUntil { sheet.get().getString(com.chat.security.R.string.security_code_verification_hint) in sheetTree.texts() }
            "246810".forEach { sheetTree.clickTag("lock_screen_pwd_digit_$it") }
            screen.waitUntil { sheet.get().isFinishing }
            backTo(codeController, sheet)
        }

        submit(if (code == "0000") "1111" else "0000")
        screen.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(serverLog().contains("ACCOUNT destroyed uid=${me.uid}"))
        submit(code)
        screen.waitUntil { serverLog().contains("ACCOUNT destroyed uid=${me.uid}") }
        startedByApp<MainActivity>(screen)
        startedByApp<LoginSelectActivity>(screen)
    }
}
