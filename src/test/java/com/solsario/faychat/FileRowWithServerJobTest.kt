/*
 * Bob's file message is sent over his IM connection before the local send, so the chat ends up
 * with one row of each. The local file is a content URI whose nine bytes are registered on the
 * picker's shadow resolver, and it is handed back as the result of the activity the picker starts.
 * Bob's connection receives the upload. The last wait collects each file row through its name
 * view's parent and reads the name and size in list order.
 */
package com.solsario.faychat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.chat.file.ChooseFileActivity
import com.chat.file.R
import com.chat.uikit.ComposeTree
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import java.io.ByteArrayInputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A file Bob sends (over the server's IM) and one sent from the chat's "+" panel File entry each
 * show as a row with the file's name and size.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class FileRowWithServerJobTest {

    @Test
    fun aSentAndAReceivedFileShowTheirNameAndSize() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me)
        val bobIm = ServerIm(bob)
        val chat = openChatThroughRouter(home, screen, bob.uid)
        // Type 8 marks a file payload, and its size of 2048 is the value expected to show as "2.0
        // KB" below.
        bobIm.send(WKSendMsg(1, "bob-file-1", me.uid, 1, """{"type":8,"name":"plan.pdf","size":2048,"url":"file/preview/plan.pdf"}"""))

        // "+" → File, the picker's "open file", a document chosen in the system's picker.
        tapPlusPanelEntry(chat, screen, chat.getString(R.string.str_file_file))
        val picker = startedByApp<ChooseFileActivity>(screen)
        val picked = Uri.parse("content://picker/docs/report.pdf")
        // The resolver serves these nine bytes for the picked URI, which is why the sent row's
        // size reads "9 B".
        shadowOf(picker.contentResolver).registerInputStream(picked, ByteArrayInputStream("pdf-bytes".toByteArray()))
        ComposeTree(picker).click(picker.getString(R.string.open_file))
        // The "open file" tap starts the system picker for a result, and that request is answered
        // here with the URI, as a user's choice would be.
        val request = shadowOf(picker).nextStartedActivityForResult
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        // Bob's connection may receive other payloads first, so reading goes on, idling the app
        // while it waits, until a JSON object with a type key arrives.
        val sent = generateSequence { JSONObject(bobIm.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.has("type") }
        assertEquals(8 to "report.pdf", sent.getInt("type") to sent.getString("name"))

        var rows: List<View> = emptyList()
        // rows is assigned inside the wait so that the last look, the one holding both rows, is
        // kept for the assertion.
        screen.waitUntil { rows = chatRows(chat, R.id.fileNameTv).map { it.parent as View }; rows.size == 2 }
        // Bob's file was sent first, so its row comes first: 2048 bytes show as 2.0 KB and the
        // nine picked bytes as 9 B.
        assertEquals(listOf("plan.pdf", "2.0 KB", "report.pdf", "9 B"), rows.flatMap { row ->
            listOf(R.id.fileNameTv, R.id.fileSizeTv).map { row.findViewById<TextView>(it).text.toString() }
        })
    }
}
