package com.solsario.faychat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.uikit.chat.adapter.ConversationAdapter
import com.chat.uikit.user.UserDetailActivity
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Ending a friendship against the running server stand-in: over the open chat with Ann, her detail
 * screen (opened as the app opens it, through RouterManager), whose delete row deletes her; the
 * same with Bob and the blacklist row. Each time the chat closes, the conversation leaves the chats tab and the
 * messages are deleted. Tapped as a user can, on a phone's display.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class UnfriendWithServerJobTest {

    @Test
    fun aDeletedAndABlacklistedFriendLoseTheirChatConversationAndMessages() {
        val me = registerOnServer()
        val ann = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, ann)
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }

        fun chatsTabHas(uid: String) = allViews(home.window.decorView).mapNotNull { (it as? RecyclerView)?.adapter as? ConversationAdapter }
            .flatMap { it.data }.any { it.uiConversationMsg.channelID == uid }
        for ((friend, action) in listOf(ann to com.chat.uikit.R.id.deleteLayout, bob to com.chat.uikit.R.id.pushBlackLayout)) {
            ServerIm(friend).send(WKSendMsg(1, "hi-${friend.uid}", me.uid, 1, """{"type":1,"content":"hi"}"""))
            screen.waitUntil { chatsTabHas(friend.uid) }
            // A user's pause: the chat opener drops a second open within its fast-click window.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            val chat = openChatThroughRouter(home, screen, friend.uid)
            RouterManager.openUserDetail(UserDetailMenu(chat, friend.uid, "", "", false))
            val detail = startedByApp<UserDetailActivity>(screen)
            screen.waitUntil { detail.findViewById<View>(action).isShown }
            tapAsUser(detail.findViewById(action))

            screen.waitUntil { chat.isFinishing && detail.isFinishing }
            screen.idle()
            assertFalse(chatsTabHas(friend.uid))
            assertFalse(ConversationDbManagerKt.instance.queryConversationList().any { it.channelID == friend.uid })
            assertEquals(1, MsgDbManager.getInstance().getWithClientMsgNO("hi-${friend.uid}", false)!!.isDeleted)
        }
    }
}
