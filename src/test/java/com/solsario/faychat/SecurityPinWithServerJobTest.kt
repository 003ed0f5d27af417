package com.solsario.faychat

import com.chat.security.R
import com.chat.security.center.SecurityCenterActivity
import com.chat.security.risk.RiskVerificationActivity
import com.chat.security.ui.ChangeLoginPasswordActivity
import com.chat.security.ui.PwdManagerActivity
import com.chat.uikit.ComposeTree
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/**
 * The security centre's PIN method, from the program's start and login as a user reaches it:
 * Settings → account and security → password manager → login password; saving asks for the
 * account's verification, and with none set the sheet sends the user to the security centre, whose
 * PIN method opens (after the login password) and takes a PIN: a too-short one is not taken, a
 * mismatched one is refused, and neither reaches the server.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class SecurityPinWithServerJobTest {

    @Test
    fun theSecurityCentresPinPageOpensAndRefusesAShortOrMismatchedPin() {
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
    }
}
