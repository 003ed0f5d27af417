package com.solsario.faychat

import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.chat.base.capability.choosecontacts.ChooseContactsCapabilityManager
import com.chat.base.capability.choosecontacts.ChooseContactsMenu
import com.chat.label.ui.LabelActivity
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity
import com.chat.uikit.contacts.ChooseUserSelected2Adapter
import com.chat.uikit.contacts.Contacts2Adapter
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A friend picked in the contact chooser (as the moments' visible range asks for contacts) is saved
 * as a label; the label screen opened again lists it with its member, and a second label of the
 * same name is refused with the server's message. A friend taken out of the picked ones while a
 * search hides its row is not saved with the label.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class LabelWithServerJobTest {

    @Test
    fun aLabelSavedFromPickedContactsIsListedWhenReopened() {
        val me = registerOnServer()
        val bob = registerOnServer()
        val carol = registerOnServer()
        befriendOnServer(me, bob)
        befriendOnServer(me, carol)
        val screen = loginThroughScreens(me).screen
        ChooseContactsCapabilityManager.show(ChooseContactsMenu(-1, true, true, emptyList()) {})
        val chooser = startedByApp<ChooseContacts2Activity>(screen)
        val list = chooser.wkVBinding.recyclerView
        val contacts = list.adapter as Contacts2Adapter
        screen.waitUntil { listOf(bob, carol).all { f -> contacts.data.any { it.channel?.channelID == f.uid } } }
        for (friend in listOf(bob, carol)) {
            layOutAsPhone(list)
            val at = contacts.data.indexOfFirst { it.channel?.channelID == friend.uid }
            tapAsUser(checkNotNull(list.findViewHolderForAdapterPosition(at)) { "row $at of ${contacts.data.size}, ${list.childCount} shown" }.itemView)
        }
        // Bob taken out of the picked ones while a search for carol hides his row: only carol is saved.
        chooser.wkVBinding.searchEt.setText(ChannelRepository.getChannel(carol.uid, 1)!!.channelName)
        assertEquals(listOf(carol.uid), contacts.data.map { it.channel?.channelID })
        val chips = chooser.wkVBinding.selectUserRecyclerView
        val picked = chips.adapter as ChooseUserSelected2Adapter
        val bobAt = picked.data.indexOfFirst { it.channel?.channelID == bob.uid }
        chips.scrollToPosition(bobAt) // the row scrolled back to bob's chip, as a user swipes it
        screen.idle()
        val bobChip = chips.findViewHolderForAdapterPosition(bobAt)!!.itemView
        tapAsUser(bobChip.findViewById(com.chat.uikit.R.id.avatarView))
        tapAsUser(chooser.wkVBinding.titleBar.rightBtn3)
        screen.idle()
        val confirm = chooser.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        tapAsUser(confirm.dialog!!.findViewById(com.chat.base.R.id.buttonOK))

        val labels = startedByApp<LabelActivity>(screen)
        fields(labels).let { (name, save, _) -> name.setText("Friends"); tapAsUser(save) }
        screen.waitUntil { serverLog().contains("POST /v1/label uid=${me.uid} 200") }

        val (name, save, shown) = fields(Robolectric.buildActivity(LabelActivity::class.java, labels.intent).setup().get())
        screen.waitUntil { shown.adapter.count == 1 }
        assertEquals("Friends (1)", shown.adapter.getItem(0))
        val members = me.call("GET", "label").asJsonArray.single().asJsonObject["members"].asJsonArray
        assertEquals(listOf(carol.uid), members.map { it.asJsonObject["uid"].asString })
        name.setText("Friends")
        tapAsUser(save)
        screen.waitUntil { ShadowToast.getTextOfLatestToast() == "标签名已存在" }
    }

    /** The label screen: its name field and save button over the list. */
    private fun fields(screen: LabelActivity): Triple<EditText, Button, ListView> {
        val root = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val addBar = root.getChildAt(0) as ViewGroup
        return Triple(addBar.getChildAt(0) as EditText, addBar.getChildAt(1) as Button, root.getChildAt(1) as ListView)
    }
}
