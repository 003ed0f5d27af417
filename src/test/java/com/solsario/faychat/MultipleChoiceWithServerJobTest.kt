/*
 * Drives the chat's multi-select twice against a live server: after Bob's four texts arrive, the
 * newest text plus one ticked row are deleted, then the new newest plus another are forwarded one
 * by one to Carol. The asserts show that choose always starts from whichever Bob text is then
 * newest and adds one ticked row. Carol's IM connection is read at the end to check what the
 * forward delivered.
 */
package com.solsario.faychat

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.chat.uikit.chat.ChooseChatActivity
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * A message's "multiple choice" with a second one ticked: its delete button deletes both (on the
 * server too) and the input comes back; two others, forwarded one by one to Carol's chat, reach her.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class MultipleChoiceWithServerJobTest {

    @Test
    fun twoChosenAreDeletedAndTwoOthersForwardedReachAFriend() {
        val me = registerOnServer()
        val bob = registerOnServer()
        val carol = registerOnServer()
        befriendOnServer(me, bob)
        befriendOnServer(me, carol)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val carolIm = ServerIm(carol)
        // Carol's message gives me a conversation with her, which the forward chooser is later
        // waited on to list.
        carolIm.send(WKSendMsg(1, "carol-1", me.uid, 1, """{"type":1,"content":"hi from Carol"}"""))
        val bobIm = ServerIm(bob)
        (1..4).forEach { bobIm.send(WKSendMsg(it, "bob-$it", me.uid, 1, """{"type":1,"content":"text $it"}""")) }
        // Waits on the local message database, not the screen, for the last message each sender
        // sent.
        screen.waitUntil { listOf("carol-1", "bob-4").all { MsgDbManager.getInstance().getWithClientMsgNO(it, false) != null } }
        val chat = openChatThroughRouter(home, screen, bob.uid)
        val list = chat.findViewById<RecyclerView>(com.chat.uikit.R.id.recyclerView)

        /** "Multi-select" on the last text, then the row of [other] ticked too. */
        fun choose(other: String) {
            tapMessagePopupItem(chat, screen, com.chat.uikit.R.id.contentTv, chat.getString(com.chat.uikit.R.string.multiple_choice))
            screen.idle()
            layOutAsPhone(list)
            // Rows are matched by the text they contain, among laid-out children only; first()
            // throws if no such row is laid out.
            val row = list.children.first { r -> allViews(r).any { (it as? TextView)?.text?.contains(other) == true } }
            tapAsUser(allViews(row).first { it.id == com.chat.base.R.id.checkBox })
            // The counter reads 2: the message whose popup started multi-select is already chosen,
            // plus the ticked row.
            assertEquals("2", chat.findViewById<TextView>(com.chat.base.R.id.titleRightTv).text.toString())
        }

        // With bob-4 newest, the chosen pair is bob-4 and bob-3.
        choose("text 3")
        tapAsUser(chat.findViewById(com.chat.uikit.R.id.deleteIV))
        screen.idle()
        // single() expects exactly one dialog fragment, the delete confirmation, and dialog!!
        // fails if it holds no dialog.
        tapAsUser(chat.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!
            .findViewById(com.chat.base.R.id.buttonOK))
        // Both the server's DELETE log line for me and bob-4 leaving the adapter must hold, so one
        // side alone does not pass.
        screen.waitUntil { serverLog().contains("DELETE /v1/message uid=${me.uid} 200") && chat.adapter.data.none { it.wkMsg.clientMsgNO == "bob-4" } }
        // Only rows with Bob's client numbers are compared; orEmpty keeps a row with a null
        // clientMsgNO from failing the filter.
        assertEquals(listOf("bob-1", "bob-2"), chat.adapter.data.map { it.wkMsg.clientMsgNO }.filter { it.orEmpty().startsWith("bob-") })
        // Leaving multi-select after the delete brings the input field back.
        assertTrue(chat.findViewById<View>(com.chat.uikit.R.id.editText).isShown)

        // Now bob-2 is newest, so bob-2 and bob-1 are chosen.
        choose("text 1")
        tapAsUser(chat.findViewById(com.chat.uikit.R.id.forwardIV))
        val oneByOne = chat.getString(com.chat.uikit.R.string.item_forward)
        // Taps the dialog's clickable view whose subtree shows the item_forward text.
        tapAsUser(allViews(ShadowDialog.getLatestDialog().window!!.decorView)
            .first { v -> v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text?.toString() == oneByOne } })
        val chooser = startedByApp<ChooseChatActivity>(screen)
        val chats = chooser.findViewById<RecyclerView>(com.chat.uikit.R.id.recyclerView)
        val adapter = chats.adapter as com.chat.uikit.chat.adapter.ChooseChatAdapter
        screen.waitUntil { adapter.data.any { it.uiConversationMsg.channelID == carol.uid } }
        layOutAsPhone(chats)
        // Adapter positions count header rows first, so Carol's data index is offset by
        // headerLayoutCount. findViewHolderForAdapterPosition returns null for a row that is not
        // laid out, which is why the list is laid out just before.
        tapAsUser(chats.findViewHolderForAdapterPosition(adapter.headerLayoutCount + adapter.data.indexOfFirst { it.uiConversationMsg.channelID == carol.uid })!!.itemView)
        tapAsUser(chooser.findViewById(com.chat.base.R.id.titleRightTv))
        // Carol's received payloads are read until two of type 1 are found. Other types are
        // skipped, and the order is asserted: the older text comes first.
        val forwarded = generateSequence { JSONObject(carolIm.next<WKReceivedMsg> { screen.idle() }.payload) }
            .filter { it.optInt("type") == 1 }.take(2).map { it.getString("content") }.toList()
        assertEquals(listOf("text 1", "text 2"), forwarded)
    }
}
