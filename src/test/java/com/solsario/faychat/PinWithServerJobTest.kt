package com.solsario.faychat

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.kotlin.StatusConst
import com.chat.uikit.chat.pin.MessagePinActivity
import com.chat.uikit.chat.pin.RefreshMsgSubscriber
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * In a group I made, "Pin" from the popup of Ann's text, then "Pin without notifying": the server holds the pin
 * and the pinned bar shows it; Ann pins her other text and the bar follows (the server's
 * syncPinnedMessage commands reach the open chat while the chats tab runs too); the bar's icon opens
 * the pinned list, whose popup "Unpin" unpins the first on the server and in the bar; refreshes of
 * both texts in one burst each reach the pinned list.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class PinWithServerJobTest {

    @Test
    fun aPinFromThePopupAndAnothersShowInTheBarAndThePinnedListUnpins() {
        val me = registerOnServer()
        val ann = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, ann)
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        screen.waitUntil { listOf(ann, bob).all { ChannelRepository.getChannel(it.uid, 1)?.follow == 1 } }
        val chat = groupFromPlusMenu(home, screen, listOf(ann, bob))
        val groupNo = chat.intent.getStringExtra("channelId")!!
        screen.waitUntil { chat.viewModel.statusLiveData.value == StatusConst.Status.ChatFetchMemberSuccess }
        val im = ServerIm(ann)
        im.send(WKSendMsg(1, "ann-1", groupNo, 2, """{"type":1,"content":"first plan"}"""))
        im.send(WKSendMsg(2, "ann-2", groupNo, 2, """{"type":1,"content":"second plan"}"""))
        screen.waitUntil { chat.adapter.data.any { it.wkMsg.clientMsgNO == "ann-2" } }
        val (first, second) = listOf("ann-1", "ann-2").map { MsgDbManager.getInstance().getWithClientMsgNO(it, false)!! }
        fun pinnedOnServer() = me.call("POST", "message/pinned/sync", """{"channel_id":"$groupNo","channel_type":2,"version":0}""")
            .asJsonObject["pinned_messages"].asJsonArray.map { it.asJsonObject }.filter { it["is_deleted"].asInt == 0 }.map { it["message_id"].asString }.toSet()

        tapTextPopupItem(chat, screen, "second plan", chat.getString(com.chat.base.R.string.pin))
        tapPopupItem(chat.getString(com.chat.base.R.string.pin_only))
        val bar = chat.findViewById<View>(com.chat.uikit.R.id.messagePinLayout)
        val texts = listOf(com.chat.uikit.R.id.pinContentTv0, com.chat.uikit.R.id.pinContentTv1).map { bar.findViewById<TextView>(it) }
        screen.waitUntil { bar.isShown && texts.any { it.isShown && it.text.toString() == "second plan" } }
        assertEquals(setOf(second.messageID), pinnedOnServer())

        // Ann pins her first text over the API: the bar counts two.
        ann.call("POST", "message/pinned", """{"message_id":"${first.messageID}","message_seq":${first.messageSeq},"channel_id":"$groupNo","channel_type":2}""")
        val count = bar.findViewById<View>(com.chat.uikit.R.id.pinNumberTv)
        screen.waitUntil { count.isShown && chat.pinnedSharedViewModel.pinnedMsgCache.size == 2 }

        // The pinned list, from the bar's icon: "Unpin" on the second plan unpins it.
        tapAsUser(bar.findViewById(com.chat.uikit.R.id.pinClickImg))
        val pins = startedByApp<MessagePinActivity>(screen)
        val list = pins.findViewById<RecyclerView>(com.chat.uikit.R.id.recyclerView)
        var text: View? = null
        screen.waitUntil {
            layOutAsPhone(list)
            text = allViews(list).firstOrNull { it.id == com.chat.uikit.R.id.contentTv && (it as TextView).text.toString() == "second plan" }
            text != null
        }
        longPressAsUser(text!!)
        tapPopupItem(pins.getString(com.chat.base.R.string.cancelPin))
        screen.waitUntil { pinnedOnServer() == setOf(first.messageID) && chat.pinnedSharedViewModel.pinnedMsgCache.size == 1 }
        screen.waitUntil { !count.isShown && texts.any { it.isShown && it.text.toString() == "first plan" } }

        // Refreshes of Ann's two texts in one burst: the pinned list's row of the first takes its own.
        pins.lifecycleScope.launch { RefreshMsgSubscriber(pins).run() }
        listOf("ann-1", "ann-2").forEach { no ->
            val msg = MsgDbManager.getInstance().getWithClientMsgNO(no, false)!!.apply { localExtraMap = mutableMapOf<String, Any>("seen" to 1) }
            MsgFlowManager.refreshMessage(msg, false, "test")
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertEquals(1, pins.messagePinAdapter.data.single { it.wkMsg?.clientMsgNO == "ann-1" }.wkMsg.localExtraMap?.get("seen"))
    }

    /** The item [item] of the message popup shown last. */
    private fun tapPopupItem(item: String) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        tapAsUser(allViews(popup).first { v -> v.isShown && v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text?.toString() == item } })
    }
}
