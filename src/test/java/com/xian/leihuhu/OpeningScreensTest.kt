/*
 * Robolectric tests that open several app screens through their lifecycle and check that each
 * shows its content. open sets up an activity and drains the main looper, views flattens the
 * window's view tree, and texts reads every TextView in it, for asserts on texts, item counts,
 * titles or views. The scanner test must create the ML Kit provider and grant the camera
 * permission before opening its screen, then polls the log for the missing-camera error.
 */
package com.xian.leihuhu

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageSearchResult
import com.chat.base.base.BaseApp
import com.chat.base.log.uploadlog.ui.LogUploadActivity
import com.chat.base.ui.components.IdentityBadgeView
import com.chat.favorite.ui.ChooseFavoriteActivity
import com.chat.scan.QRCodeScanningActivity
import com.chat.uikit.chat.ChooseChatActivity
import com.chat.uikit.search.SearchMsgResultActivity
import com.chat.uikit.setting.IdentityBadgePreviewActivity
import com.king.view.viewfinderview.ViewfinderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Screens that crashed on opening, opened as their callers open them: each shows its content. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class OpeningScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() runs create, start, post-create, resume and visible; idling the main looper
     * afterwards runs what those steps posted, so asserts see content loaded that way. The default
     * intent has no extras.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Depth-first, parent before its children: a layout holding two plain views gives [layout,
     * first, second].
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Buttons and other TextView subclasses are included, so button labels count as texts.
     */
    private fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun theChatChooserShowsItsNewChatRowAboveTheChats() {
        val chooser = open(ChooseChatActivity::class.java)
        assertEquals(1, chooser.wkVBinding.recyclerView.adapter!!.itemCount)
        // containsAll ignores order and any extra texts; it fails only if one of the two strings
        // is absent.
        assertTrue(texts(chooser).containsAll(listOf("Send to", "Confirm")))
    }

    @Test
    fun theLogUploadScreenShowsItsTitleBar() {
        val upload = open(LogUploadActivity::class.java)
        assertEquals("Upload logs", upload.titleBar.title.text.toString())
    }

    @Test
    fun titleBarTextsAreReadOnceInitViewHasRun() {
        // Both screens read, for their title bar, what their initView sets up.
        assertTrue(texts(open(ChooseFavoriteActivity::class.java)).containsAll(listOf("Favorites", "Multi-select")))
        val result = WKMessageSearchResult().apply { wkChannel = WKChannel("g1", 2.toByte()).apply { channelName = "Team" } }
        val intent = Intent(app, SearchMsgResultActivity::class.java).putExtra("result", result).putExtra("searchKey", "hi")
        assertTrue("Team" in texts(open(SearchMsgResultActivity::class.java, intent)))
    }

    @Test
    fun theIdentityBadgePreviewShowsItsBadges() {
        val preview = open(IdentityBadgePreviewActivity::class.java)
        assertTrue(views(preview.window.decorView).filterIsInstance<IdentityBadgeView>().isNotEmpty())
    }

    @Test
    fun theQrScannerStartsWithMlKitAndTheCameraTheManifestDeclaresAndReportsTheMissingCamera() {
        // What the system does at process start: it creates the providers the manifest declares.
        val mlKit = app.packageManager.resolveContentProvider("${app.packageName}.mlkitinitprovider", 0)!!
        // The provider's class name and authority come from the manifest lookup above, which
        // throws if none is declared; setupContentProvider creates the provider and runs its
        // onCreate.
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName(mlKit.name) as Class<ContentProvider>, mlKit.authority)
        // Granted before open, so the scanner already holds the permission when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val scanner = open(QRCodeScanningActivity::class.java)
        assertFalse(scanner.isFinishing)
        assertTrue(views(scanner.window.decorView).any { it is ViewfinderView && it.isShown })
        // The host has no camera: the scanner's own failure path logs it, once CameraX (on its own
        // threads) has answered through the main looper.
        val cameraMissing = { ShadowLog.getLogsForTag("LogX").any { it.type == Log.ERROR && it.throwable?.message?.startsWith("No available camera") == true } }
        // The loop ends once the error is logged or after 20 seconds, so a scanner that never logs
        // it fails in bounded time.
        val until = System.currentTimeMillis() + 20_000
        // Each 10 ms pause lets the camera threads progress; idling then runs what they posted to
        // the main looper.
        while (!cameraMissing() && System.currentTimeMillis() < until) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(cameraMissing())
    }
}
