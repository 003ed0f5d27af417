/*
 * Registers three accounts and befriends the user with Bob and Carol, then logs in and opens Bob's
 * chat. From the "+" panel's Card entry it picks Carol in the contact chooser and confirms twice:
 * once with the title bar's button, then with the dialog's OK. Bob's IM socket is then read until
 * the card arrives.
 */
package com.solsario.faychat

import android.view.View
import android.widget.TextView
import com.chat.uikit.contacts.Contacts2Adapter
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Carol's card, chosen from the chat's "+" panel Card entry and confirmed, reaches Bob as her card. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class CardWithServerJobTest {

    @Test
    fun aFriendsCardSentFromThePlusPanelReachesTheOtherSide() {
        val me = registerOnServer()
        val bob = registerOnServer()
        val carol = registerOnServer()
        befriendOnServer(me, bob)
        befriendOnServer(me, carol)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        // Carol's channel must already be stored locally as followed before the chooser is opened.
        screen.waitUntil { ChannelRepository.getChannel(carol.uid, 1)?.follow == 1 }
        val bobIm = ServerIm(bob)
        val chat = openChatThroughRouter(home, screen, bob.uid)

        // The send button with nothing typed opens the "+" panel; its Card entry opens the contact chooser.
        tapAsUser(chat.findViewById(com.chat.uikit.R.id.sendIV))
        val entry = chat.getString(com.chat.uikit.R.string.card)
        var item: View? = null
        screen.waitUntil { item = allViews(chat.window.decorView).firstOrNull { v -> v.isShown && v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text == entry } }; item != null }
        tapAsUser(item!!)
        val chooser = startedByApp<ChooseContacts2Activity>(screen)
        val list = chooser.wkVBinding.recyclerView
        val contacts = list.adapter as Contacts2Adapter
        screen.waitUntil { contacts.data.any { it.channel?.channelID == carol.uid } }
        // A RecyclerView has no view holder for positions it has not laid out, so the tap below
        // would find null without a layout pass.
        layOutAsPhone(list)
        tapAsUser(list.findViewHolderForAdapterPosition(contacts.data.indexOfFirst { it.channel?.channelID == carol.uid })!!.itemView)
        tapAsUser(chooser.wkVBinding.titleBar.rightBtn3)
        // Lets the confirmation dialog open, so the latest dialog below is that one.
        screen.idle()
        tapAsUser(ShadowDialog.getLatestDialog().findViewById(com.chat.base.R.id.buttonOK))

        // Payloads without a "type" are commands; the first payload that has one is the card.
        val card = generateSequence { JSONObject(bobIm.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.has("type") }
        assertEquals(7 to carol.uid, card.getInt("type") to card.getString("uid"))
    }
}
