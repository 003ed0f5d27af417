package com.solsario.faychat

import androidx.recyclerview.widget.RecyclerView
import com.chat.uikit.chat.adapter.ConversationAdapter
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Disbanding against the running server stand-in, on a phone's display: the owner taps the group
 * detail's disband button and passes the risk verification (SMS code); the server drops the group,
 * Ann learns it over IM and the group leaves the owner's chats tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class GroupDisbandWithServerJobTest {

    @Test
    fun theOwnerDisbandsTheGroupAndItLeavesTheServerAndTheChatsTab() {
        val me = registerOnServer()
        val ann = registerOnServer()
        setUpPhoneAuth(me)
        val loggedIn = loginThroughScreens(me)
        val (home, screen) = loggedIn
        val (groupNo, _, detail) = openGroupDetail(loggedIn, me, ann)
        val annIm = ServerIm(ann)
        val chats = allViews(home.window.decorView).first { (it as? RecyclerView)?.adapter is ConversationAdapter && it.isShown } as RecyclerView
        fun chatsShown() = (chats.adapter as ConversationAdapter).data.map { it.uiConversationMsg.channelID }
        assertTrue(groupNo in chatsShown())

        val dissolve = detail.getString(com.chat.uikit.R.string.group_detail_dissolve)
        screen.waitUntil { detail.wkVBinding.exitTv.text.toString() == dissolve }
        tapAsUser(detail.wkVBinding.exitTv)
        passRiskCheck(me, screen)
        screen.waitUntil { detail.isFinishing }

        assertEquals("群不存在", me.call("GET", "groups/$groupNo").asJsonObject["msg"].asString)
        generateSequence { annIm.next<WKReceivedMsg> { screen.idle() } }.first { it.payload.contains("groupDisband") && it.payload.contains(groupNo) }
        screen.waitUntil { groupNo !in chatsShown() }
    }
}
