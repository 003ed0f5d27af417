package com.solsario.faychat

import com.chat.sticker.R
import com.chat.sticker.ui.StickerStoreDetailActivity
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.db.StickerDBManager
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A friend's sticker opens its pack in the store ("show collections" in the message popup); the pack
 * added there shows as added, with its stickers, when the store screen is opened again. A VIP pack
 * is refused with the app's VIP dialog.
 */
@RunWith(RobolectricTestRunner::class)
class StickerWithServerJobTest {

    @Test
    fun aPackAddedFromTheStoreShowsAddedWhenReopened() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val im = ServerIm(bob)
        fun openPackOf(no: String, category: String): StickerStoreDetailActivity {
            im.send(WKSendMsg(1, no, me.uid, 1, """{"type":12,"url":"sticker/store/${category}_1.png","category":"$category","format":"png"}"""))
            screen.waitUntil { MsgDbManager.getInstance().getWithClientMsgNO(no, false) != null }
            val chat = openChatThroughRouter(home, screen, bob.uid)
            tapMessagePopupItem(chat, screen, R.id.stickerView, home.getString(R.string.show_collections))
            return startedByApp(screen)
        }

        val store = openPackOf("bob-sticker-1", "cat_faces")
        screen.waitUntil { store.wkVBinding.recyclerView.adapter!!.itemCount == 3 }
        store.wkVBinding.addBtn.performClick()
        screen.waitUntil { StickerDBManager.getInstance().findStickersByCategory("cat_faces").size == 3 }
        val again = Robolectric.buildActivity(StickerStoreDetailActivity::class.java, store.intent).setup().get()
        screen.waitUntil { again.wkVBinding.addBtn.text.toString() == home.getString(R.string.str_sticker_added) }
        assertEquals(3, again.wkVBinding.recyclerView.adapter!!.itemCount)

        val vip = openPackOf("bob-sticker-2", "cat_plus")
        screen.waitUntil { vip.wkVBinding.recyclerView.adapter!!.itemCount > 0 }
        vip.wkVBinding.addBtn.performClick()
        screen.waitUntil { vip.supportFragmentManager.findFragmentByTag("VipOpenDialog") != null }
    }
}
