package com.solsario.faychat

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.emoji.EmojiManager
import com.chat.sticker.R
import com.chat.sticker.adapter.SearchStickerAdapter
import com.chat.sticker.adapter.StickersGridAdapter
import com.chat.sticker.ui.StickerStoreDetailActivity
import com.chat.sticker.ui.components.EmojiView
import com.chat.uikit.chat.ChatActivity
import com.chat.uikit.view.ChatInputPanel
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.db.StickerDBManager
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A friend's sticker opens its pack in the store ("show collections" in the message popup); the pack
 * added there shows as added, with its stickers, when the store screen is opened again. In the chat,
 * the input's emoji button opens the sticker panel: a tapped emoji goes into the text, the added
 * pack's sticker reaches the friend as a sticker, and typing its word suggests it. A VIP pack is
 * refused with the app's VIP dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class StickerWithServerJobTest {

    @Test
    fun aPackAddedFromTheStoreShowsAddedAndSendsItsStickerFromTheEmojiButton() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val im = ServerIm(bob)
        lateinit var chat: ChatActivity
        fun openPackOf(no: String, category: String): StickerStoreDetailActivity {
            im.send(WKSendMsg(1, no, me.uid, 1, """{"type":12,"url":"sticker/store/${category}_1.lim","category":"$category","format":"lim"}"""))
            screen.waitUntil { MsgDbManager.getInstance().getWithClientMsgNO(no, false) != null }
            chat = openChatThroughRouter(home, screen, bob.uid)
            tapMessagePopupItem(chat, screen, R.id.stickerView, home.getString(R.string.show_collections))
            return startedByApp(screen)
        }

        val store = openPackOf("bob-sticker-1", "cat_faces")
        screen.waitUntil { store.wkVBinding.recyclerView.adapter!!.itemCount == 3 }
        tapAsUser(store.wkVBinding.addBtn)
        screen.waitUntil { StickerDBManager.getInstance().findStickersByCategory("cat_faces").size == 3 }
        val again = Robolectric.buildActivity(StickerStoreDetailActivity::class.java, store.intent).setup().get()
        screen.waitUntil { again.wkVBinding.addBtn.text.toString() == home.getString(R.string.str_sticker_added) }
        assertEquals(3, again.wkVBinding.recyclerView.adapter!!.itemCount)

        // The chat's emoji button opens the sticker panel; its first emoji goes into the text.
        val input = chat.findViewById<ChatInputPanel>(com.chat.uikit.R.id.chat_input_panel).binding
        tapAsUser(input.emojiIV)
        val (tabs, grid) = allViews(chat.window.decorView).filterIsInstance<EmojiView>().single().let { allViews(it).filterIsInstance<RecyclerView>() }
        fun cell(list: RecyclerView, position: Int): View {
            var view: View? = null
            screen.waitUntil { view = list.findViewHolderForAdapterPosition(position)?.itemView; view?.let { it.width > 0 && it.height > 0 } == true }
            return view!!
        }
        tapAsUser(cell(grid, 0))
        assertEquals(EmojiManager.getInstance().getEmojiWithType("0_")[0], input.editText.text.toString())
        // The added pack's tab, then its first sticker: Bob receives it as a sticker of that pack.
        tapAsUser(cell(tabs, 2))
        tapAsUser(cell(grid, (grid.adapter as StickersGridAdapter).data.indexOfFirst { it.category == "cat_faces" && it.sticker != null }))
        val sticker = generateSequence { JSONObject(im.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.has("type") }
        assertEquals(listOf(12, "cat_faces", "sticker/store/cat_faces_1.lim"), listOf(sticker.getInt("type"), sticker.getString("category"), sticker.getString("url")))
        // Typing the sticker's word shows it among the suggestions over the messages.
        input.editText.setText("笑")
        val suggestions = chat.findViewById<ViewGroup>(com.chat.uikit.R.id.recyclerViewContentLayout).children.single { it.id == R.id.contentLayout }
        screen.waitUntil { suggestions.isShown }
        assertEquals(listOf("sticker/store/cat_faces_1.lim"), (allViews(suggestions).filterIsInstance<RecyclerView>().single().adapter as SearchStickerAdapter).data.map { it.path })

        val vip = openPackOf("bob-sticker-2", "cat_plus")
        screen.waitUntil { vip.wkVBinding.recyclerView.adapter!!.itemCount > 0 }
        tapAsUser(vip.wkVBinding.addBtn)
        screen.waitUntil { vip.supportFragmentManager.findFragmentByTag("VipOpenDialog") != null }
    }
}
