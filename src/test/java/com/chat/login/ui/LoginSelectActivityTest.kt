/*
 * Runs LoginSelectActivity against a LocalApiServer whose isregister reply depends on exist, so
 * that one field picks the branch. With 1 the flow reaches the password login step, and with 0 it
 * reaches registration. Both tests drive the activity through its own methods rather than taps.
 * They wait on the ComposeTree for the step change, then for a login_success event, and finally
 * check the stored session and the request body.
 */
package com.chat.login.ui

import androidx.core.os.bundleOf
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.brand.BrandRuntime
import com.chat.base.util.UserSpUtils
import com.chat.uikit.ComposeTree
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solsario.faychat.brand.BrandProfileLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Logging in with phone and password, and registering a new phone account: the account check,
 * then the login or the registration, then the stored session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LoginSelectActivityTest {

    /**
     * Read each time the isregister reply is built, so a test must set it before its first submit.
     */
    private var exist = 1
    private val server = LocalApiServer { path ->
        when {
            path.endsWith("/user/isregister") -> """{"status":200,"exist":$exist}"""
            path.endsWith("/user/login") || path.endsWith("/user/register") ->
                """{"uid":"u1","name":"Amy","token":"tok1","im_token":"im1"}"""
            else -> "{}"
        }
    }

    @Before
    fun connect() {
        val app = RuntimeEnvironment.getApplication()
        // What TSApplication does first on start.
        if (!BrandRuntime.INSTANCE.isInstalled) BrandRuntime.INSTANCE.install(BrandProfileLoader.loadProfile(app))
        server.connect(app)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun existingAccountLogsInAndTheSessionIsStored() {
        val loggedIn = mutableListOf<Boolean>()
        // observeForever needs no lifecycle owner, so every login_success post is recorded for the
        // wait below.
        LiveEventBus.get<Boolean>("login_success").observeForever { loggedIn += it }
        val activity = Robolectric.buildActivity(LoginSelectActivity::class.java).setup().get()
        val screen = ComposeTree(activity)

        activity.changePhone("13800000000")
        activity.uiState = activity.uiState.copy(agreementChecked = true)
        activity.submitCurrentStep()
        screen.waitUntil { activity.uiState.step == LoginAccountStep.ExistingAccountLogin }
        activity.changePassword("secret1")
        activity.submitCurrentStep()
        screen.waitUntil { loggedIn.isNotEmpty() }

        assertEquals(listOf("tok1", "im1", "u1"), listOf(UserSpUtils.getToken(), UserSpUtils.getImToken(), UserSpUtils.getUid()))
        val login = server.calls.single { it.startsWith("POST /v1/user/login ") }
        // The username is the zone 0086 followed by the phone, so 13800000000 becomes
        // 008613800000000.
        assertTrue(login, "\"username\":\"008613800000000\"" in login && "\"password\":\"secret1\"" in login)
    }

    @Test
    fun newAccountRegistersAfterTheCaptchaAndIsLoggedIn() {
        exist = 0
        val loggedIn = mutableListOf<Boolean>()
        LiveEventBus.get<Boolean>("login_success").observeForever { loggedIn += it }
        val activity = Robolectric.buildActivity(LoginSelectActivity::class.java).setup().get()
        val screen = ComposeTree(activity)

        activity.changePhone("13800000001")
        activity.uiState = activity.uiState.copy(agreementChecked = true)
        activity.submitCurrentStep()
        screen.waitUntil { activity.uiState.step == LoginAccountStep.NewAccountRegistration }
        activity.changeVerificationCode("1234")
        activity.changePassword("secret1")
        activity.submitCurrentStep()
        // The slider captcha reports a solved puzzle.
        activity.supportFragmentManager.setFragmentResult("CaptchaDialogFragment:REGISTER", bundleOf("success" to true))
        screen.waitUntil { loggedIn.isNotEmpty() }

        assertEquals("tok1", UserSpUtils.getToken())
        val register = server.calls.single { it.startsWith("POST /v1/user/register ") }
        // Unlike the login, the registration body carries the phone without the zone, plus the
        // code typed earlier.
        assertTrue(register, "\"code\":\"1234\"" in register && "\"phone\":\"13800000001\"" in register)
    }
}
