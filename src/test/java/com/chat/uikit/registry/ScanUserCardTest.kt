/*
 * Connects the app to a local server that answers every request with a userInfo payload for uid
 * u9. It registers the uikit app providers and hands ScanUtils a URL under the API base ending in
 * qrcode/u9. The test waits until the scan handler reports onCancel. It then checks that the
 * application started UserDetailActivity with the uid and vercode from the payload.
 */
package com.chat.uikit.registry

import android.os.Looper
import androidx.activity.ComponentActivity
import com.chat.api.net.LocalApiServer
import com.chat.api.net.RetrofitUtils
import com.chat.base.base.BaseApp
import com.chat.scan.ScanUtils
import com.chat.uikit.user.UserDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Scanning a user's QR card: the server names it "userInfo" and the user's profile opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ScanUserCardTest {
    /**
     * Every path gets the same body, so any request made while handling the scan resolves to this
     * card.
     */
    private val server = LocalApiServer { """{"type":"userInfo","data":{"uid":"u9","vercode":"qr_v"}}""" }

    @After
    fun stop() = server.stop()

    @Test
    fun aScannedUserCardOpensThatUsersProfile() {
        val app = RuntimeEnvironment.getApplication()
        server.connect(app)
        // The providers are registered before the scan result is handled.
        UIKitAppRegistryInitializer.registerAppProviders()
        val scanner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var cancelled = false
        // The scanned text is built from RetrofitUtils.baseUrl with qrcode/u9 appended.
        ScanUtils.getInstance().handleScanResult(scanner, true, RetrofitUtils.baseUrl + "qrcode/u9", object : ScanUtils.IHandleScanResult {
            override fun onUrlResult(url: String) {}
            override fun onOtherResult(result: String) {}
            override fun onCancel() { cancelled = true }
        })
        // The test waits for onCancel as its signal. The loop idles the main looper every 20 ms
        // for up to 10 seconds so that the server reply and the start of the profile screen can
        // run. If the loop times out, the assertions still run and fail on the missing intent.
        val deadline = System.currentTimeMillis() + 10_000
        while (!cancelled && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(UserDetailActivity::class.java.name, opened.component?.className)
        assertEquals("u9" to "qr_v", opened.getStringExtra("uid") to opened.getStringExtra("vercode"))
    }
}
