/*
 * Two accounts are registered and befriended on the test server, Bob's text goes in over his IM
 * connection, and the app is then driven as a user would: the message popup's favorite item, the
 * Me tab's favorites row, then the list's long-press menu. Each step waits on a side effect rather
 * than a screen change: the local message table, a line in the server log, the favorites adapter's
 * data and the server's own favorite list. The order matters, because the message must be stored
 * locally before its messageID can be read.
 */
package com.solsario.faychat

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chat.favorite.ui.FavoriteAdapter
import com.chat.favorite.ui.FavoriteListActivity
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A friend's text is saved as a favorite from the chat's message popup; the favorites screen,
 * opened from the Me tab's row, lists it from the server stand-in; its long-press menu deletes it.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class FavoriteWithServerJobTest {

    @Test
    fun aFavoritedMessageIsListedOnTheFavoritesScreenAndDeletedFromItsMenu() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        ServerIm(bob).send(WKSendMsg(1, "bob-fav-1", me.uid, 1, """{"type":1,"content":"keep this"}"""))
        screen.waitUntil { MsgDbManager.getInstance().getWithClientMsgNO("bob-fav-1", false) != null }
        // The list is matched on unique_key against this messageID, so it is read only after the
        // wait above has found the stored message, which the !! relies on.
        val messageId = MsgDbManager.getInstance().getWithClientMsgNO("bob-fav-1", false)!!.messageID

        val chat = openChatThroughRouter(home, screen, bob.uid)
        tapMessagePopupItem(chat, screen, com.chat.uikit.R.id.contentTv, home.getString(com.chat.favorite.R.string.favorite))
        // The save is confirmed by the server's request log line with status 200 before the
        // favorites screen is opened.
        screen.waitUntil { serverLog().contains("POST /v1/favorites uid=${me.uid} 200") }

        val myFavorite = home.getString(com.chat.favorite.R.string.my_favorite)
        tapMeRow(home, screen, myFavorite)
        val list = startedByApp<FavoriteListActivity>(screen)
        val adapter = list.findViewById<RecyclerView>(com.chat.favorite.R.id.recyclerView).adapter as FavoriteAdapter
        screen.waitUntil { adapter.data.any { it.unique_key == messageId } }
        val saved = adapter.data.first { it.unique_key == messageId }
        // Type 1 is the text type the sent payload declares, the author is Bob, and the content is
        // the payload's text.
        assertEquals(listOf<Any?>(1, bob.uid, "keep this"), listOf(saved.type, saved.author_uid, saved.payload!!["content"]))

        // The row's long-press menu deletes it: off the list and off the server.
        val rows = list.findViewById<RecyclerView>(com.chat.favorite.R.id.recyclerView)
        // The long press goes to the contentLayout whose descendants include a TextView reading
        // exactly "keep this".
        longPressAsUser(allViews(rows).first { v -> v.id == com.chat.favorite.R.id.contentLayout &&
            allViews(v).any { (it as? TextView)?.text?.toString() == "keep this" } })
        // The menu is a popup window, so its view comes from the application's latest popup, not
        // the activity's hierarchy.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        tapAsUser(menu.findViewById(com.chat.favorite.R.id.button2))
        screen.waitUntil { adapter.data.none { it.unique_key == messageId } }
        // An empty first page of 20 shows that the server kept no favorite for this account.
        assertEquals(0, me.call("GET", "favorite/my?page_index=1&page_size=20").asJsonArray.size())
    }
}
