package com.solsario.faychat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chat.base.kotlin.StatusConst
import com.chat.base.views.NoEventRecycleView
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * In a group made from the "+" menu, on a phone's display, against the running server stand-in:
 * "@" typed in the input lists the group's members; Ann's row puts her mention in the text, and the
 * text sent reaches Ann with her uid among the mentioned.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class MentionWithServerJobTest {

    @Test
    fun atListsTheMembersAndTheChosenOneIsMentioned() {
        val me = registerOnServer()
        val ann = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, ann)
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        screen.waitUntil { listOf(ann, bob).all { ChannelRepository.getChannel(it.uid, 1)?.follow == 1 } }
        val chat = groupFromPlusMenu(home, screen, listOf(ann, bob))
        val im = ServerIm(ann)
        screen.waitUntil { chat.viewModel.statusLiveData.value == StatusConst.Status.ChatFetchMemberSuccess }

        // "@" typed at the cursor, as a keyboard types it; the list over the messages shows Ann.
        val editText = chat.findViewById<EditText>(com.chat.uikit.R.id.editText)
        editText.requestFocus()
        editText.text!!.insert(editText.selectionStart, "@")
        val annName = ChannelRepository.getChannel(ann.uid, 1)!!.channelName
        var row: View? = null
        screen.waitUntil {
            row = allViews(chat.window.decorView).filterIsInstance<NoEventRecycleView>().flatMap { allViews(it) }
                .firstOrNull { (it as? TextView)?.text?.toString() == annName }?.parent as? View
            row != null
        }
        tapAsUser(row!!)
        tapAsUser(chat.findViewById(com.chat.uikit.R.id.sendIV))

        val received = generateSequence { im.next<WKReceivedMsg> { screen.idle() } }.first { it.payload.contains("\"mention\"") }
        assertEquals(listOf(ann.uid), JSONObject(received.payload).getJSONObject("mention").getJSONArray("uids").let { a -> List(a.length()) { a.getString(it) } })
    }
}
