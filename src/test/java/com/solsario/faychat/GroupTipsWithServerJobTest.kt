package com.solsario.faychat

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.uikit.chat.ChatActivity
import com.chat.uikit.chat.adapter.ConversationAdapter
import com.lorvevan.wukongim.protocol.WKSendMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A group's tips, on a phone's display, against the running server stand-in: Ann makes a group with
 * the user and Bob; the user opens it from its row on the chats tab and reads who invited whom; Ann
 * takes Bob out while the chat is open, and the tip names her and Bob. The commands that come with
 * them (member added, removed, channel update) show no row: each row shows its text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class GroupTipsWithServerJobTest {

    @Test
    fun tipsNameTheActorAndTheMembersAndCommandsShowNoRow() {
        val me = registerOnServer()
        val ann = registerOnServer()
        val bob = registerOnServer()
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val groupNo = ann.call("POST", "group/create", """{"members":["${me.uid}","${bob.uid}"]}""").asJsonObject["group_no"].asString
        val name = ann.call("GET", "groups/$groupNo/members").asJsonArray.associate { it.asJsonObject["uid"].asString to it.asJsonObject["name"].asString }
        var row: View? = null
        screen.waitUntil {
            row = allViews(home.window.decorView).filter { (it as? RecyclerView)?.adapter is ConversationAdapter && it.isShown }
                .flatMap { allViews(it) }.firstOrNull { it.id == com.chat.uikit.R.id.contentLayout }
            row != null
        }
        tapAsUser(row!!)
        val chat = startedByApp<ChatActivity>(screen)
        val list = chat.findViewById<RecyclerView>(com.chat.uikit.R.id.recyclerView)

        /** Each row's texts that a user sees, one string a row. */
        fun rows(): List<String> {
            layOutAsPhone(list)
            return list.children.map { r ->
                allViews(r).filter { it is TextView && it.isShown && it.width > 0 }.joinToString(" ") { (it as TextView).text }
            }.toList()
        }

        screen.waitUntil { rows().any { it.contains("${name[ann.uid]}邀请你、${name[bob.uid]}加入群聊") } }
        ann.call("DELETE", "groups/$groupNo/members", """{"members":["${bob.uid}"]}""")
        // Ann's text after the removal comes after its commands.
        ServerIm(ann).send(WKSendMsg(1, "ann-1", groupNo, 2, """{"type":1,"content":"bye Bob"}"""))
        screen.waitUntil { rows().any { it.contains("bye Bob") } }
        val shown = rows()
        assertTrue(shown.toString(), shown.any { it.contains("${name[ann.uid]}将${name[bob.uid]}移出群聊") })
        assertEquals(shown.toString(), emptyList<String>(), shown.filter { it.isBlank() })
        // The tips and the date row above them show their text alone, with no "Confirm" label.
        assertTrue(shown.toString(), list.children.any { list.getChildViewHolder(it).itemViewType == ChatActivity.TIME_ITEM_TYPE })
        assertTrue(shown.toString(), list.children.none { r -> allViews(r).any { it is TextView && it.isShown && it.text.toString() == "Confirm" } })
    }
}
