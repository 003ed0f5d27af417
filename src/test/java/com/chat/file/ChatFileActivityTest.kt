/*
 * Drives ChatFileActivity against a file message stored in a per-test database and a
 * LocalApiServer that serves fake PDF bytes. Each test stores a message with storeFileMessage and
 * opens the screen with open, passing only the client message number. It then waits on the
 * ComposeTree for rendered texts, a started viewer intent or a toast. The cases are a full
 * download and open, an unknown message number, and a message whose url is empty.
 */
package com.chat.file

import android.content.Intent
import android.os.Looper
import java.time.Duration
import com.chat.api.MessageContentHelp
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.FileContent
import com.chat.api.net.LocalApiServer
import com.chat.api.net.RetrofitUtils
import com.chat.base.base.BaseApp
import com.chat.base.storage.AppFileStore
import com.chat.base.util.UserSpUtils
import com.chat.uikit.ComposeTree
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A chat's file, opened by its client message number (as the file picker's rows and the chat
 * search do): ChatFileActivity shows it, downloads it on a tap and opens the copy.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ChatFileActivityTest {

    @get:Rule
    val db = OpenDbRule {
        // The uid includes System.nanoTime, so each run opens a database under its own name and
        // cannot find messages stored by other tests.
        val uid = "chatfile_${System.nanoTime()}"
        UserSpUtils.setUid(uid)
        DBManager.openWkDb(uid)
    }

    private lateinit var server: LocalApiServer

    @Before
    fun connect() {
        MessageContentHelp.registerDefaultContents()
        // Any path ending in /report.pdf gets the body pdf-bytes, which the download test later
        // reads back from disk; every other path gets an empty JSON object.
        server = LocalApiServer { path -> if (path.endsWith("/report.pdf")) "pdf-bytes" else "{}" }
        server.connect(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = server.stop()

    private fun storeFileMessage(clientMsgNo: String, url: String): WKMsg {
        val content = FileContent().apply { name = "report.pdf"; size = 9; this.url = url }
        val msg = WKMsg().apply {
            channelID = "u2"; channelType = 1; type = 8; clientMsgNO = clientMsgNo; fromUID = "u2"
            this.content = content.encodeMsg().toString()
        }
        // insert returns the row's client sequence, and it is kept on the message because the
        // saved file's name is built from it.
        msg.clientSeq = MsgDbManagerKt.instance.insert(msg)
        return msg
    }

    private fun open(clientMsgNo: String): Pair<ChatFileActivity, ComposeTree> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatFileActivity::class.java)
            .putExtra(ChatFileActivity.EXTRA_CLIENT_MSG_NO, clientMsgNo)
        val screen = Robolectric.buildActivity(ChatFileActivity::class.java, intent).setup().get()
        return screen to ComposeTree(screen)
    }

    @Test
    fun aStoredFileIsShownDownloadedOnATapAndOpened() {
        val msg = storeFileMessage("m-report", RetrofitUtils.baseUrl + "file/preview/report.pdf")
        val (screen, tree) = open("m-report")
        tree.waitUntil { "report.pdf" in tree.texts() }
        // Besides the name, the screen shows PDF as the file's kind; the whole text list is the
        // failure message, so a mismatch shows what was rendered.
        assertTrue(tree.texts().toString(), "PDF" in tree.texts())

        tree.click(screen.getString(R.string.download_open))
        var viewer: Intent? = null
        // The viewer intent only appears after the download finishes, so nextStartedActivity is
        // polled inside waitUntil.
        tree.waitUntil { viewer = shadowOf(screen).nextStartedActivity; viewer != null }

        assertEquals(Intent.ACTION_VIEW, viewer!!.action)
        assertTrue(server.calls.any { it.startsWith("GET /v1/file/preview/report.pdf") })
        // The copy is stored under the CHAT_IMAGE directory at channel type, channel id, then
        // client sequence plus extension, here 1/u2/<seq>.pdf.
        val saved = File(AppFileStore.path(AppFileStore.Directory.CHAT_IMAGE) + "1/u2/" + msg.clientSeq + ".pdf")
        assertEquals("pdf-bytes", saved.readText())
    }

    @Test
    fun anUnknownMessageClosesTheScreenWithAnInvalidParamsToast() {
        val (screen, tree) = open("m-missing")
        tree.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.str_file_invalid_params), ShadowToast.getTextOfLatestToast())
        // The toast comes before the screen closes, so the main looper is advanced one second to
        // let the pending finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFileWithNoLocalCopyOrAddressIsReportedDeleted() {
        // An empty url with no earlier download leaves nothing to fetch, so the tap must close the
        // screen with the file-deleted toast.
        storeFileMessage("m-gone", "")
        val (screen, tree) = open("m-gone")
        tree.waitUntil { "report.pdf" in tree.texts() }

        tree.click(screen.getString(R.string.download_open))
        tree.waitUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.file_is_deleted), ShadowToast.getTextOfLatestToast())
    }
}
