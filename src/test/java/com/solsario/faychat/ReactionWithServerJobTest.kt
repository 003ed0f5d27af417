package com.solsario.faychat

import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A reaction as a user gives it, on a phone's display, against the running server stand-in: Bob's
 * text long-pressed, 👍 in the popup's strip; it shows under the bubble ("👍 1"). The same emoji
 * again takes it back, on the server and then on the user's side: the row shows it no more.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ReactionWithServerJobTest {

    @Test
    fun aThumbsUpShowsUnderTheBubbleAndTakenBackIsGone() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        screen.waitUntil { ChannelRepository.getChannel(bob.uid, 1)?.follow == 1 }
        ServerIm(bob).send(WKSendMsg(1, "bob-1", me.uid, 1, """{"type":1,"content":"react to me"}"""))
        screen.waitUntil { MsgDbManager.getInstance().getWithClientMsgNO("bob-1", false) != null }
        val chat = openChatThroughRouter(home, screen, bob.uid)
        val list = chat.findViewById<RecyclerView>(com.chat.uikit.R.id.recyclerView)
        val thumbsUp = "\uD83D\uDC4D"

        /** What shows under Bob's text: the texts in its row's reactions view that a user sees. */
        fun reactions(): List<String> {
            layOutAsPhone(list)
            val row = list.children.firstOrNull { r -> allViews(r).any { (it as? TextView)?.text?.toString() == "react to me" } } ?: return listOf("no row")
            return allViews(row.findViewById(com.chat.base.R.id.reactionsView))
                .filter { it is TextView && it.isShown && it.width > 0 && it.height > 0 }.map { (it as TextView).text.toString() }
        }

        tapMessagePopupItem(chat, screen, com.chat.uikit.R.id.contentTv, thumbsUp)
        screen.waitUntil { reactions() == listOf("$thumbsUp 1") }

        tapMessagePopupItem(chat, screen, com.chat.uikit.R.id.contentTv, thumbsUp)
        screen.waitUntil { reactions().isEmpty() }
    }
}
