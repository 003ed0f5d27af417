/*
 * Tests reply quoting end to end. Bob's text arrives, its popup Reply fills the quote bar above
 * the input, and the sent answer is read from Bob's IM connection to check the reply object it
 * carries and that the bar is closed. A second reply is started on another text and cancelled with
 * the bar's close button, and the next text must go out with no reply field. Bob's received
 * messages are matched by content, so other traffic in between is skipped.
 */
package com.solsario.faychat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * "Reply" from a friend's text: the quote bar shows it, the answer reaches the friend carrying
 * the quoted message and my chat shows the quote in the answer's row; a second reply started is
 * dropped with the bar's close, and the next text goes out plain.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class ReplyWithServerJobTest {

    @Test
    fun aReplyCarriesTheQuoteAndTheBarsCloseDropsIt() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val im = ServerIm(bob)
        im.send(WKSendMsg(1, "bob-q-1", me.uid, 1, """{"type":1,"content":"lunch at noon?"}"""))
        screen.waitUntil { MsgDbManager.getInstance().getWithClientMsgNO("bob-q-1", false) != null }
        val chat = openChatThroughRouter(home, screen, bob.uid)
        // The quote bar is the input panel's top layout; whether it is shown tells whether a reply
        // is pending.
        val bar = chat.wkVBinding.chatInputPanel.binding.topLayout
        val input = chat.findViewById<EditText>(com.chat.uikit.R.id.editText)
        val reply = chat.getString(com.chat.base.R.string.msg_reply)

        tapMessagePopupItem(chat, screen, com.chat.uikit.R.id.contentTv, reply)
        screen.waitUntil { bar.isShown }
        assertEquals("lunch at noon?", bar.findViewById<TextView>(com.chat.uikit.R.id.contentTv).text.toString())
        input.setText("yes, see you")
        tapAsUser(chat.findViewById(com.chat.uikit.R.id.sendIV))
        // Each received payload is parsed as JSON, and the first whose content is the typed text
        // is kept; earlier payloads are passed over.
        val answer = generateSequence { JSONObject(im.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.optString("content") == "yes, see you" }
        val quote = answer.getJSONObject("reply")
        val quoted = MsgDbManager.getInstance().getWithClientMsgNO("bob-q-1", false)!!
        // The quote must name the original by its server message ID and Bob as sender, and must
        // carry the original content.
        assertEquals(listOf(quoted.messageID, bob.uid, "lunch at noon?"),
            listOf(quote.getString("message_id"), quote.getString("from_uid"), quote.getJSONObject("payload").getString("content")))
        // Sending clears the pending reply, so the bar is already hidden once the answer has
        // reached Bob.
        assertFalse(bar.isShown)
        val list = chat.findViewById<RecyclerView>(com.chat.uikit.R.id.recyclerView)
        screen.waitUntil {
            layOutAsPhone(list)
            // The answer's own row must show the quoted text in its replyTv.
            allViews(list).any { it.id == com.chat.uikit.R.id.replyTv && it.isShown && (it as TextView).text.toString() == "lunch at noon?" }
        }

        // A second reply, to Bob's next text, closed from the bar: the next text carries no quote.
        im.send(WKSendMsg(2, "bob-q-2", me.uid, 1, """{"type":1,"content":"and coffee?"}"""))
        // The message is picked by its text because the chat now holds several texts.
        tapTextPopupItem(chat, screen, "and coffee?", reply)
        screen.waitUntil { bar.isShown }
        tapAsUser(bar.findViewById(com.chat.uikit.R.id.topCloseIv))
        // Checked right after the tap, with no wait, so the close must hide the bar at once.
        assertFalse(bar.isShown)
        input.setText("no coffee")
        tapAsUser(chat.findViewById(com.chat.uikit.R.id.sendIV))
        val plain = generateSequence { JSONObject(im.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.optString("content") == "no coffee" }
        // A dropped reply leaves no reply key in the payload at all, not just an empty one.
        assertFalse(plain.has("reply"))
    }
}
