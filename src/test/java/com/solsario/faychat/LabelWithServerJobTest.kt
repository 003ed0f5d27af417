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
import com.chat.uikit.contacts.Contacts2Adapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A friend picked in the contact chooser (as the moments' visible range asks for contacts) is saved
 * as a label; the label screen opened again lists it with its member, and a second label of the
 * same name is refused with the server's message.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class LabelWithServerJobTest {

    @Test
    fun aLabelSavedFromPickedContactsIsListedWhenReopened() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val screen = loginThroughScreens(me).screen
        ChooseContactsCapabilityManager.show(ChooseContactsMenu(-1, true, true, emptyList()) {})
        val chooser = startedByApp<ChooseContacts2Activity>(screen)
        val list = chooser.wkVBinding.recyclerView
        val contacts = list.adapter as Contacts2Adapter
        screen.waitUntil { contacts.data.any { it.channel?.channelID == bob.uid } }
        layOutAsPhone(list)
        tapAsUser(list.findViewHolderForAdapterPosition(contacts.data.indexOfFirst { it.channel?.channelID == bob.uid })!!.itemView)
        tapAsUser(chooser.wkVBinding.titleBar.rightBtn3)
        screen.idle()
        val confirm = chooser.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        tapAsUser(confirm.dialog!!.findViewById(com.chat.base.R.id.buttonOK))

        val labels = startedByApp<LabelActivity>(screen)
        /** The label screen: its name field and save button over the list. */
        fun fields(screen: LabelActivity): Triple<EditText, Button, ListView> {
            val root = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            val addBar = root.getChildAt(0) as ViewGroup
            return Triple(addBar.getChildAt(0) as EditText, addBar.getChildAt(1) as Button, root.getChildAt(1) as ListView)
        }
        fields(labels).let { (name, save, _) -> name.setText("Friends"); tapAsUser(save) }
        screen.waitUntil { serverLog().contains("POST /v1/label uid=${me.uid} 200") }

        val (name, save, shown) = fields(Robolectric.buildActivity(LabelActivity::class.java, labels.intent).setup().get())
        screen.waitUntil { shown.adapter.count == 1 }
        assertEquals("Friends (1)", shown.adapter.getItem(0))
        name.setText("Friends")
        tapAsUser(save)
        screen.waitUntil { ShadowToast.getTextOfLatestToast() == "标签名已存在" }
    }
}
