package com.solsario.faychat

import com.chat.login.ui.LoginSelectActivity
import com.chat.security.R
import com.chat.security.center.SecurityCenterActivity
import com.chat.security.risk.RiskVerificationActivity
import com.chat.security.ui.ChangeLoginPasswordActivity
import com.chat.security.ui.PwdManagerActivity
import com.chat.uikit.ComposeTree
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.chat.uikit.setting.SETTING_LOGOUT_CONFIRM_TAG
import com.chat.uikit.setting.SETTING_LOGOUT_TAG
import com.chat.uikit.setting.SettingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/**
 * The security centre's PIN method, from the program's start and login as a user reaches it:
 * Settings → account and security → password manager → login password; saving asks for the
 * account's verification, and with none set the sheet sends the user to the security centre, whose
 * PIN method opens (after the login password) and takes a PIN: a too-short one is not taken, a
 * mismatched one is refused, and neither reaches the server; a matching one is set. Back on the
 * password page, the change goes through the PIN: a wrong current password is refused, and after it
 * the new password logs in and the old one doesn't.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class SecurityPinWithServerJobTest {

    @Test
    fun aPinIsSetInTheSecurityCentreAndTheLoginPasswordChangesBehindIt() {
        val me = registerOnServer()
        val loggedIn = loginThroughScreens(me)
        val screen = loggedIn.screen
        // Frames only as the clock moves on: a button's spinner would keep the looper busy.
        ShadowChoreographer.setPaused(true)
        val security = openAccountSecurity(loggedIn)
        ComposeTree(security).click(security.getString(R.string.pwd_manage))
        val manager = startedByApp<PwdManagerActivity>(screen)
        ComposeTree(manager).click(manager.getString(R.string.login_pwd))
        val change = startedControllerByApp<ChangeLoginPasswordActivity>(screen)
        val changeTree = ComposeTree(change.get())
        fun save(current: String) {
            changeTree.type(current, 0)
            changeTree.type("secret2", 1)
            changeTree.type("secret2", 2)
            changeTree.click(change.get().getString(R.string.sc_save))
        }

        save("secret1")
        val setupSheet = startedControllerByApp<RiskVerificationActivity>(screen)
        val setupTree = ComposeTree(setupSheet.get())
        val goSetup = setupSheet.get().getString(R.string.sc_go_setup)
        screen.waitUntil { goSetup in setupTree.texts() }
        setupTree.click(goSetup)
        val centre = startedControllerByApp<SecurityCenterActivity>(screen)
        val c = centre.get()
        val centreTree = ComposeTree(c)
        // The page's button shows its label (not its spinner) once the page's work is done.
        fun shows(vararg texts: Int) = centreTree.texts().let { shown -> texts.all { c.getString(it) in shown } }
        screen.waitUntil { c.getString(R.string.sc_not_set) in centreTree.texts() }
        centreTree.click(c.getString(R.string.sc_pin))
        screen.waitUntil { c.getString(R.string.sc_password_heading) in centreTree.texts() }
        centreTree.type("secret1")
        centreTree.click(c.getString(R.string.sc_continue))
        screen.waitUntil { shows(R.string.sc_pin_hint, R.string.sc_confirm_setup) && !shows(R.string.sc_password_heading) }
        val confirm = c.getString(R.string.sc_confirm_setup)
        centreTree.type("12345", 0)
        centreTree.type("12345", 1)
        centreTree.click(confirm)
        centreTree.type("123456", 0)
        centreTree.type("654321", 1)
        centreTree.click(confirm)
        screen.waitUntil { shows(R.string.sc_error_mismatch, R.string.sc_confirm_setup) }
        assertFalse(serverLog().contains("BindSafeCode uid=${me.uid}"))
        // The refused PIN's work is over (its button no longer turns) before the PIN is typed again.
        screen.waitUntil { c.getString(com.chat.base.R.string.wk_submit_button_loading) !in centreTree.stateDescriptions() }
        centreTree.type("654321", 0)
        centreTree.click(confirm)
        screen.waitUntil { shows(R.string.sc_done_manage) }
        assertTrue(serverLog().contains("BindSafeCode uid=${me.uid} 200"))

        // Back (the centre's pages, then the centre) to the password page, where the login password
        // changes behind the PIN: a wrong current password is refused.
        screen.waitUntil { c.onBackPressedDispatcher.onBackPressed(); c.isFinishing }
        backTo(change, centre, setupSheet)
        fun enterPin() {
            val sheet = startedControllerByApp<RiskVerificationActivity>(screen)
            val sheetTree = ComposeTree(sheet.get())
            screen.waitUntil { sheet.get().getString(R.string.security_code_verification_hint) in sheetTree.texts() }
            "654321".forEach { sheetTree.clickTag("lock_screen_pwd_digit_$it") }
            screen.waitUntil { sheet.get().isFinishing }
            backTo(change, sheet)
        }
        val failed = c.getString(com.chat.base.R.string.wk_submit_button_failure)
        fun saved(code: Int) = Regex("HTTP PUT /v1/user/updatepassword uid=${me.uid} $code").containsMatchIn(serverLog())
        save("wrong-1")
        enterPin()
        screen.waitUntil { saved(400) && failed in changeTree.stateDescriptions() }
        save("secret1")
        enterPin()
        screen.waitUntil { saved(200) }

        // Out and in again: the old password no longer logs in, the new one does.
        val home = loggedIn.home
        tapMeRow(home, screen, home.getString(com.chat.uikit.R.string.setting))
        val settings = ComposeTree(startedByApp<SettingActivity>(screen))
        settings.clickTag(SETTING_LOGOUT_TAG)
        settings.clickTag(SETTING_LOGOUT_CONFIRM_TAG)
        startedByApp<MainActivity>(screen)
        loginThroughScreens(me, startedByApp<LoginSelectActivity>(screen), password = "secret2")
        assertTrue(serverCall("POST", "user/login", """{"username":"0086${me.phone}","password":"secret1"}""").toString().contains("密码错误"))
    }
}
