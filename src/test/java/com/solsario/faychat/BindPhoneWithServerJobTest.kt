package com.solsario.faychat

import android.view.View
import android.widget.EditText
import com.chat.base.util.UserSpUtils
import com.chat.security.R
import com.chat.security.ui.AccountBindingActivity
import com.chat.security.ui.BindPhoneOrEmailActivity
import com.chat.security.ui.VertifyEmailActivity
import com.chat.security.ui.VertifyPhoneActivity
import com.chat.security.ui.VertifyPwdActivity
import com.chat.uikit.ComposeTree
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Binding another phone against the running server stand-in: from the program's start and login,
 * Settings → account and security → account binding; the bound phone is verified with the SMS
 * code (read from the server's log), the new phone's code is asked on the bind screen, a wrong
 * code is refused with the server's message, the right one binds the phone. A short email is bound
 * after the password check, shown on account binding, and verified with its mailed code to rebind it.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class BindPhoneWithServerJobTest {

    @Test
    fun aPhoneIsBoundWithTheLoggedCodeAndAWrongCodeIsRefused() {
        val me = registerOnServer()
        val loggedIn = loginThroughScreens(me)
        val screen = loggedIn.screen
        val security = openAccountSecurity(loggedIn)
        ComposeTree(security).click(security.getString(R.string.account_binding))
        val binding = startedByApp<AccountBindingActivity>(screen)
        ComposeTree(binding).click(binding.getString(R.string.rebinding))

        val verify = startedByApp<VertifyPhoneActivity>(screen)
        val verifyScreen = ComposeTree(verify)
        verifyScreen.click(verify.getString(com.chat.base.R.string.get_verf_code))
        solveCaptcha(verify, "SEND_BIND_ACCOUNT_CODE")
        screen.waitUntil { serverLog().contains("CODE sms-verify to=0086${me.phone}") }
        verifyScreen.type(Regex("CODE sms-verify to=0086${me.phone} code=(\\d+)").find(serverLog())!!.groupValues[1])
        verifyScreen.click(verify.getString(com.chat.base.R.string.commit))
        screen.waitUntil { verifyScreen.texts(); shadowOf(verify).peekNextStartedActivity() != null } // the button's success drawn

        val bind = startedByApp<BindPhoneOrEmailActivity>(screen)
        val phone = "137" + Random.nextInt(10_000_000, 99_999_999)
        bind.findViewById<EditText>(R.id.nameEt).setText(phone)
        tapAsUser(bind.findViewById<View>(R.id.getVCodeBtn).also { assertTrue(it.isEnabled) })
        solveCaptcha(bind, "SEND_BIND_ACCOUNT_CODE")
        screen.waitUntil { serverLog().contains("CODE sms-bind to=0086$phone") }
        val code = Regex("CODE sms-bind to=0086$phone code=(\\d+)").find(serverLog())!!.groupValues[1]

        bind.findViewById<EditText>(R.id.verfiEt).setText(if (code == "0000") "1111" else "0000")
        tapAsUser(bind.findViewById<View>(R.id.sureBtn))
        screen.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        Thread.sleep(600) // a while before the next tap (the button drops taps within 500 ms)
        bind.findViewById<EditText>(R.id.verfiEt).setText(code)
        tapAsUser(bind.findViewById<View>(R.id.sureBtn))

        val rebound = startedByApp<AccountBindingActivity>(screen)
        assertEquals(phone, UserSpUtils.getUserInfo().phone)
        assertTrue(ComposeTree(rebound).texts().contains("+86 ${phone.take(3)}****${phone.takeLast(4)}"))
        assertEquals(phone, me.call("GET", "users/${me.uid}").asJsonObject["phone"].asString)

        // A short email, bound after the password check, is shown on account binding and verified to rebind it.
        ComposeTree(rebound).clickTag("account_binding_email_action")

        val pwd = startedByApp<VertifyPwdActivity>(screen)
        val pwdScreen = ComposeTree(pwd)
        pwdScreen.type("secret1")
        pwdScreen.click(pwd.getString(com.chat.base.R.string.commit))
        screen.waitUntil { pwdScreen.texts(); shadowOf(pwd).peekNextStartedActivity() != null } // the button's success drawn

        val emailBind = startedByApp<BindPhoneOrEmailActivity>(screen)
        val email = "${('a'..'z').random()}@${('a'..'z').random()}${('a'..'z').random()}.cn" // short: 7 characters, a one-letter name
        fun mailCode(kind: String) = Regex("CODE $kind to=$email code=(\\d+)").findAll(serverLog()).last().groupValues[1]
        emailBind.findViewById<EditText>(R.id.nameEt).setText(email)
        tapAsUser(emailBind.findViewById<View>(R.id.getVCodeBtn).also { assertTrue(it.isEnabled) })
        solveCaptcha(emailBind, "SEND_BIND_ACCOUNT_CODE")
        screen.waitUntil { serverLog().contains("CODE mail-bind to=$email ") }
        emailBind.findViewById<EditText>(R.id.verfiEt).setText(mailCode("mail-bind"))
        tapAsUser(emailBind.findViewById<View>(R.id.sureBtn).also { assertTrue(it.isEnabled) })

        val withEmail = startedByApp<AccountBindingActivity>(screen)
        assertTrue(ComposeTree(withEmail).texts().contains(email)) // a one-letter name is shown whole
        assertEquals(email, UserSpUtils.getUserInfo().email)
        assertEquals(email, me.call("GET", "users/${me.uid}").asJsonObject["email"].asString)

        ComposeTree(withEmail).clickTag("account_binding_email_action")
        val verifyEmail = startedByApp<VertifyEmailActivity>(screen)
        val verifyEmailScreen = ComposeTree(verifyEmail)
        verifyEmailScreen.click(verifyEmail.getString(com.chat.base.R.string.get_verf_code))
        solveCaptcha(verifyEmail, "SEND_BIND_ACCOUNT_CODE")
        screen.waitUntil { serverLog().contains("CODE mail-verify to=$email ") }
        verifyEmailScreen.type(mailCode("mail-verify"))
        verifyEmailScreen.click(verifyEmail.getString(com.chat.base.R.string.commit))
        screen.waitUntil { verifyEmailScreen.texts(); shadowOf(verifyEmail).peekNextStartedActivity() != null } // the button's success drawn
        startedByApp<BindPhoneOrEmailActivity>(screen)
    }
}
