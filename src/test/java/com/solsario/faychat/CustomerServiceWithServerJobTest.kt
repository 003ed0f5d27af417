package com.solsario.faychat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chat.uikit.HomeActivity
import com.chat.uikit.chat.ChatActivity
import com.chat.uikit.contacts.ContactsFragment
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Customer service against the running server stand-in: the app's user taps the contacts tab's
 * customer service row, the app gets its topic channel from the server and opens that chat; a text
 * sent from its input panel reaches the service agent (logged in here from the login the server
 * wrote to its log), and the agent's answer shows in that chat.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class CustomerServiceWithServerJobTest {

    @Test
    fun theAppUserWritesToCustomerServiceAndTheAgentAnswers() {
        val me = registerOnServer()
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }

        tapAsUser(home.findViewById<View>(com.chat.uikit.R.id.bottom_navigation).findViewById(HomeActivity.TAB_CONTACTS))
        val contacts = home.supportFragmentManager.fragments.filterIsInstance<ContactsFragment>().single()
        val label = home.getString(com.chat.uikit.R.string.wk_system_notice)
        tapAsUser(allViews(contacts.requireView()).first { it.id == com.chat.uikit.R.id.nameTv && (it as TextView).text == label }.parent as View)
        val chat = startedByApp<ChatActivity>(screen)
        val agentUid = Regex("CUSTOMER SERVICE topic \\d+ of app \\S+: visitor ${me.uid} -> agent (\\S+)").find(serverLog())!!.groupValues[1]
        val (username, password) = Regex("uid=$agentUid login username=(\\S+) password=(\\S+)").find(serverLog())!!.destructured
        val login = serverCall("POST", "user/login", """{"username":"$username","password":"$password"}""").asJsonObject
        val im = ServerIm(ServerAccount("", agentUid, login["token"].asString, login["im_token"].asString))

        chat.findViewById<EditText>(com.chat.uikit.R.id.editText).setText("my order is late")
        tapAsUser(chat.findViewById<View>(com.chat.uikit.R.id.sendIV))
        val received = im.next<WKReceivedMsg> { screen.idle() }
        assertEquals(me.uid, received.fromUID)
        assertTrue(received.payload, received.payload.contains("my order is late"))

        im.send(WKSendMsg(1, "agent-reply-1", me.uid, 1, """{"type":1,"content":"we are on it"}"""))
        screen.waitUntil { chat.adapter.data.any { it.wkMsg?.clientMsgNO == "agent-reply-1" } }
        assertEquals(agentUid, chat.adapter.data.first { it.wkMsg?.clientMsgNO == "agent-reply-1" }.wkMsg.channelID)
    }
}
