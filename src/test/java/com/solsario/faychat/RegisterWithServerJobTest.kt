package com.solsario.faychat

import com.chat.base.util.UserSpUtils
import com.chat.login.ui.LoginAccountStep
import com.chat.uikit.ComposeTree
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A new user registers against the running server stand-in (stubs/server, started by .ci/run):
 * from the program's start to the login screen, the account check, the SMS code (read from the
 * server's log, its stand-in for the SMS gateway), a wrong code refused, the right one accepted,
 * and the session stored.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterWithServerJobTest {

    @Test
    fun newPhoneAccountRegistersWithTheCodeFromTheServerLog() {
        val login = startToLoginScreen()
        val screen = ComposeTree(login)

        val phone = "139" + Random.nextInt(10_000_000, 99_999_999)
        login.changePhone(phone)
        login.uiState = login.uiState.copy(agreementChecked = true)
        login.submitCurrentStep()
        screen.waitUntil { login.uiState.step == LoginAccountStep.NewAccountRegistration }
        login.requestRegistrationCode()
        solveCaptcha(login, "SEND_REGISTER_CODE")
        screen.waitUntil { login.uiState.resendSeconds > 0 }
        val codeLine = Regex("CODE sms-register to=\\d*$phone code=(\\d+)")
        val code = codeLine.findAll(serverLog()).last().groupValues[1]

        login.changeVerificationCode(if (code == "0000") "1111" else "0000")
        login.changePassword("secret1")
        login.submitCurrentStep()
        solveCaptcha(login, "REGISTER")
        screen.waitUntil { login.uiState.verificationCodeError.isNotEmpty() }
        assertEquals("验证码错误", login.uiState.verificationCodeError)

        login.changeVerificationCode(code)
        login.submitCurrentStep()
        solveCaptcha(login, "REGISTER")
        screen.waitUntil { UserSpUtils.getToken().isNotEmpty() }
        assertTrue(serverLog().contains(Regex("ACCOUNT registered uid=${UserSpUtils.getUid()} account=\\d*$phone")))
    }
}
