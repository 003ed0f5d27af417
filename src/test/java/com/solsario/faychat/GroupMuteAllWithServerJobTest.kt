package com.solsario.faychat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.kotlin.StatusConst
import com.chat.uikit.chat.ChatActivity
import com.chat.uikit.chat.adapter.ConversationAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * "Mute all" against the running server stand-in: an ordinary member (the app's user, on a phone's
 * display) has the group's chat open from its row on the chats tab; the owner mutes all over the
 * API, as their own app does, and the member's input gives way to the muted notice without the chat
 * being reopened; the owner ends it and the input shows again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class GroupMuteAllWithServerJobTest {

    @Test
    fun theOwnersMuteAllReplacesAMembersInputInTheOpenChatAndItsEndBringsItBack() {
        val me = registerOnServer()
        val owner = registerOnServer()
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val groupNo = owner.call("POST", "group/create", """{"members":["${me.uid}"]}""").asJsonObject["group_no"].asString

        var row: View? = null
        screen.waitUntil {
            row = allViews(home.window.decorView).filter { (it as? RecyclerView)?.adapter is ConversationAdapter && it.isShown }
                .flatMap { allViews(it) }.firstOrNull { it.id == com.chat.uikit.R.id.contentLayout }
            row != null
        }
        tapAsUser(row!!)
        val chat = startedByApp<ChatActivity>(screen)
        assertEquals(groupNo, chat.intent.getStringExtra("channelId"))
        screen.waitUntil { chat.viewModel.statusLiveData.value == StatusConst.Status.ChatFetchMemberSuccess }
        val input = chat.findViewById<View>(com.chat.uikit.R.id.chatView)
        val muted = chat.findViewById<View>(com.chat.uikit.R.id.forbiddenView)
        screen.waitUntil { input.isShown && !muted.isShown }

        owner.call("PUT", "groups/$groupNo/setting", """{"forbidden":1}""")
        screen.waitUntil { muted.isShown && !input.isShown }
        assertEquals(chat.getString(com.chat.uikit.R.string.fullStaffing), chat.findViewById<TextView>(com.chat.uikit.R.id.forbiddenTv).text.toString())

        owner.call("PUT", "groups/$groupNo/setting", """{"forbidden":0}""")
        screen.waitUntil { input.isShown && !muted.isShown }
    }
}
