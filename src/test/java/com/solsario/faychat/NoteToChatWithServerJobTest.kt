package com.solsario.faychat

import android.view.View
import android.widget.TextView
import com.chat.wknote2.R
import com.chat.wknote2.activity.notelist.Note2Activity
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * A note chosen from the chat's "+" panel "my note" entry and shared goes to that chat without
 * asking for one: Bob (over the server's IM) gets it, and the chat shows it as a note row.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class NoteToChatWithServerJobTest {

    @Test
    fun aNoteFromThePlusPanelGoesToTheOpenChatAsANoteRow() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me)
        val bobIm = ServerIm(bob)
        writeNoteInEditor(home, screen, me, "Shopping", "milk, eggs")
        val chat = openChatThroughRouter(home, screen, bob.uid)

        // The app drops a tap that comes within 500 ms of the last one: each tap waits that long.
        Thread.sleep(500)
        tapPlusPanelEntry(chat, screen, chat.getString(R.string.note_my_note))
        val notes = startedByApp<Note2Activity>(screen)
        var check: View? = null
        screen.waitUntil {
            layOutAsPhone(notes.binding.root)
            check = allViews(notes.binding.root).firstOrNull { it.id == R.id.checkIv && it.isShown && it.isEnabled }
            check != null
        }
        Thread.sleep(500)
        tapAsUser(check!!)
        Thread.sleep(500)
        tapAsUser(notes.binding.titleBar.rightBtn1)
        screen.idle()
        tapAsUser(ShadowDialog.getLatestDialog().findViewById(com.chat.base.R.id.btn_sure))

        val note = generateSequence { JSONObject(bobIm.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.has("type") }
        assertEquals(19 to "Shopping", note.getInt("type") to note.getString("title"))
        var title: TextView? = null
        screen.waitUntil { title = chatRows(chat, R.id.title).lastOrNull() as? TextView; title != null }
        assertEquals("Shopping", title!!.text.toString())
    }
}
