package com.solsario.faychat

import android.widget.EditText
import com.chat.base.kotlin.StatusConst
import com.chat.uikit.chat.ChatActivity
import com.chat.uikit.group.WKAllMembersActivity
import com.chat.uikit.group.adapter.AllMembersAdapter
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A group made as a user makes it, on a phone's display, against the running server stand-in: the
 * chats tab's "+" menu, its group entry, two friends chosen in the picker, its confirm, the
 * ordinary group in the choice that follows; the server holds the group with the three members and
 * the app opens its chat, whose input (once the members are synced) sends a text to the members;
 * the group's all-members screen searches its members.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class GroupWithServerJobTest {

    @Test
    fun aGroupMadeFromThePlusMenuHoldsTheChosenFriendsAndItsInputReachesThem() {
        val me = registerOnServer()
        val ann = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, ann)
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        screen.waitUntil { listOf(ann, bob).all { ChannelRepository.getChannel(it.uid, 1)?.follow == 1 } }

        val chat: ChatActivity = groupFromPlusMenu(home, screen, listOf(ann, bob))
        val groupNo = chat.intent.getStringExtra("channelId")!!
        val members = me.call("GET", "groups/$groupNo/members").asJsonArray.map { it.asJsonObject["uid"].asString }
        assertEquals(setOf(me.uid, ann.uid, bob.uid), members.toSet())

        // The members synced, the input shows: a text typed and sent with its button reaches Ann.
        val im = ServerIm(ann)
        screen.waitUntil { chat.viewModel.statusLiveData.value == StatusConst.Status.ChatFetchMemberSuccess }
        chat.findViewById<EditText>(com.chat.uikit.R.id.editText).setText("hello group")
        tapAsUser(chat.findViewById(com.chat.uikit.R.id.sendIV))
        val received = generateSequence { im.next<WKReceivedMsg> { screen.idle() } }.first { it.payload.contains("hello group") }
        assertEquals(listOf(me.uid, groupNo, 2.toByte()), listOf(received.fromUID, received.channelID, received.channelType))

        // The detail's member count opens all members: a name no member has empties the list, and
        // the search cleared shows every member again.
        val detail = groupDetailOf(chat, screen)
        screen.waitUntil { detail.wkVBinding.memberCountTv.text.isNotEmpty() }
        tapAsUser(detail.wkVBinding.memberCountTv)
        val all = startedByApp<WKAllMembersActivity>(screen)
        val shown = { (all.wkVBinding.recyclerView.adapter as AllMembersAdapter).data.map { it.channelMember.memberUID }.toSet() }
        screen.waitUntil { shown() == setOf(me.uid, ann.uid, bob.uid) }
        all.wkVBinding.searchEt.setText("Zed")
        screen.waitUntil { shown().isEmpty() }
        all.wkVBinding.searchEt.setText("")
        screen.waitUntil { shown() == setOf(me.uid, ann.uid, bob.uid) }
    }
}
