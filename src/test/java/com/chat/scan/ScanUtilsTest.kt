/*
 * Checks how scan results are handled, against a local API server that answers every request with
 * a loginConfirm payload carrying an auth code. One test feeds ScanUtils plain text and a QR code
 * URL under the API base. It polls the main looper until both listener outcomes arrive, then
 * checks the single request and the activity that was started. The other test opens the plain-text
 * result screen through ComposeTree and checks that its copy button fills the clipboard. Before
 * each test the server is connected. After each test it is stopped and the APP registration scope
 * is exited.
 */
package com.chat.scan

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import com.chat.api.net.LocalApiServer
import com.chat.api.net.RetrofitUtils
import com.chat.base.base.BaseApp
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.login.registry.LoginModuleRegistrationSpec
import com.chat.login.ui.WKWebLoginConfirmActivity
import com.chat.uikit.ComposeTree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A scanned code is read by the server and routed to the screen its type names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ScanUtilsTest {

    /**
     * The same JSON answers every path, so any request made by the scan is routed as a login
     * confirmation.
     */
    private val server = LocalApiServer { """{"type":"loginConfirm","data":{"auth_code":"ac-1"}}""" }

    @Before
    fun connect() = server.connect(RuntimeEnvironment.getApplication())

    @After
    fun stop() {
        server.stop()
        // Undoes the enter of the APP scope done in the first test, so its registrations don't
        // reach the next test.
        ModuleRegistrationCenter.exit(RegistrationScope.APP)
    }

    @Test
    fun aWebLoginCodeOpensTheLoginConfirmationAndPlainTextIsShownAsIs() {
        val app = RuntimeEnvironment.getApplication()
        // The login module spec is installed before the APP scope is entered with the application
        // context.
        ModuleRegistrationCenter.install(LoginModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(app))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val outcomes = mutableListOf<String>()
        val listener = object : ScanUtils.IHandleScanResult {
            override fun onUrlResult(url: String) { outcomes += "url $url" }
            override fun onOtherResult(result: String) { outcomes += "text $result" }
            override fun onCancel() { outcomes += "handled" }
        }

        // The surrounding spaces are dropped: the expected outcome is "text hello".
        ScanUtils.getInstance().handleScanResult(activity, true, "  hello  ", listener)
        // Listener calls are recorded as strings, and onCancel is what is recorded as "handled"
        // for this URL.
        ScanUtils.getInstance().handleScanResult(activity, true, RetrofitUtils.baseUrl + "qrcode/q1", listener)
        // The server's answer arrives asynchronously. The loop stops once both outcomes are in or
        // after 10 s, and the assertions then report what did arrive.
        val deadline = System.currentTimeMillis() + 10_000
        while (outcomes.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("text hello", "handled"), outcomes)
        // A call is recorded as method, path and body separated by spaces; a GET has no body,
        // hence the trailing space.
        assertEquals("GET /v1/qrcode/q1 ", server.calls.single())
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(WKWebLoginConfirmActivity::class.java.name, opened.component!!.className)
        // The auth_code from the answer's data object reaches the started confirmation screen as
        // an extra.
        assertEquals("ac-1", opened.getStringExtra("auth_code"))
    }

    @Test
    fun theOtherResultScreenShowsThePlainTextAndCopiesIt() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WKScanOtherResultActivity::class.java).putExtra("result", "hello")
        val screen = Robolectric.buildActivity(WKScanOtherResultActivity::class.java, intent).setup().get()
        val tree = ComposeTree(screen)
        // Waits until the Compose screen shows the result text before tapping.
        tree.waitUntil { "hello" in tree.texts() }

        tree.click(screen.getString(R.string.copy))
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("hello", clip.getItemAt(0).text.toString())
    }
}
