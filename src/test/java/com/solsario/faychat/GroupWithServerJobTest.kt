package com.solsario.faychat

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.uikit.chat.ChatActivity
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity
import com.chat.uikit.fragment.chat.ConversationsFragment
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A group made as a user makes it, on a phone's display, against the running server stand-in: the
 * chats tab's "+" menu, its group entry, two friends chosen in the picker, its confirm, the
 * ordinary group in the choice that follows; the server holds the group with the three members and
 * the app opens its chat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class GroupWithServerJobTest {

    @Test
    fun aGroupMadeFromThePlusMenuHoldsTheChosenFriends() {
        val me = registerOnServer()
        val ann = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, ann)
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        screen.waitUntil { listOf(ann, bob).all { ChannelRepository.getChannel(it.uid, 1)?.follow == 1 } }

        val chats = home.supportFragmentManager.fragments.filterIsInstance<ConversationsFragment>().single()
        tapAsUser(chats.fragmentBinding.rightIv)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val entry = home.getString(com.chat.uikit.R.string.start_group_chat)
        tapAsUser(allViews(menu).first { v -> v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text == entry } })

        val picker = startedByApp<ChooseContacts2Activity>(screen)
        val list = picker.findViewById<RecyclerView>(com.chat.uikit.R.id.recyclerView)
        for (friend in listOf(ann, bob)) {
            val name = ChannelRepository.getChannel(friend.uid, 1)!!.channelName
            var row: View? = null
            screen.waitUntil { row = list.children.firstOrNull { r -> allViews(r).any { (it as? TextView)?.text?.toString() == name } }; row != null }
            tapAsUser(row!!)
        }
        tapAsUser(picker.findViewById(com.chat.uikit.R.id.right_btn3))
        screen.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(com.chat.wkvip.R.id.leftBtn)?.isShown == true }
        tapAsUser(ShadowDialog.getLatestDialog().findViewById(com.chat.wkvip.R.id.leftBtn))

        val chat = startedByApp<ChatActivity>(screen)
        val groupNo = chat.intent.getStringExtra("channelId")!!
        val members = me.call("GET", "groups/$groupNo/members").asJsonArray.map { it.asJsonObject["uid"].asString }
        assertEquals(setOf(me.uid, ann.uid, bob.uid), members.toSet())
    }
}
