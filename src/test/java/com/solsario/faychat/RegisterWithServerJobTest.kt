package com.solsario.faychat

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.startup.InitializationProvider
import com.chat.base.util.UserSpUtils
import com.chat.login.ui.LoginAccountStep
import com.chat.login.ui.LoginSelectActivity
import com.chat.uikit.ComposeTree
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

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
        // The device is online (Robolectric's network reports no internet by default).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.agreeBtn).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val login = Robolectric.buildActivity(LoginSelectActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        val screen = ComposeTree(login)
        // The slider captcha reports a solved puzzle; its dialog then closes (its own close report dropped).
        fun solveCaptcha(scene: String) = login.supportFragmentManager.run {
            setFragmentResult("CaptchaDialogFragment:$scene", bundleOf("success" to true))
            executePendingTransactions()
            (findFragmentByTag("CaptchaDialogFragment:$scene") as? DialogFragment)?.dismissNow()
            clearFragmentResult("CaptchaDialogFragment:$scene")
        }

        val phone = "139" + Random.nextInt(10_000_000, 99_999_999)
        login.changePhone(phone)
        login.uiState = login.uiState.copy(agreementChecked = true)
        login.submitCurrentStep()
        screen.waitUntil { login.uiState.step == LoginAccountStep.NewAccountRegistration }
        login.requestRegistrationCode()
        solveCaptcha("SEND_REGISTER_CODE")
        screen.waitUntil { login.uiState.resendSeconds > 0 }
        val log = File("stubs/server/target/server.log")
        val codeLine = Regex("CODE sms-register to=\\d*$phone code=(\\d+)")
        val code = codeLine.findAll(log.readText()).last().groupValues[1]

        login.changeVerificationCode(if (code == "0000") "1111" else "0000")
        login.changePassword("secret1")
        login.submitCurrentStep()
        solveCaptcha("REGISTER")
        screen.waitUntil { login.uiState.verificationCodeError.isNotEmpty() }
        assertEquals("验证码错误", login.uiState.verificationCodeError)

        login.changeVerificationCode(code)
        login.submitCurrentStep()
        solveCaptcha("REGISTER")
        screen.waitUntil { UserSpUtils.getToken().isNotEmpty() }
        assertTrue(log.readText().contains(Regex("ACCOUNT registered uid=${UserSpUtils.getUid()} account=\\d*$phone")))
    }
}
