package com.solsario.faychat

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.uikit.HomeActivity
import com.chat.uikit.chat.ChatActivity
import com.chat.uikit.fragment.chat.ConversationsFragment
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start with a session stored by an earlier login: agreeing runs the start, which opens the
 * user's databases; the launcher goes home to the chats tab, a friend's chat opens through the
 * router, and a text sent from its input panel is stored as the user's message; the start's
 * one-time reset puts the user's stored friend sync version back to 0. Nothing answers
 * on the app's server address here: every request the start makes fails and is tolerated.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class LoggedInStartTest {

    @Test
    fun aStoredSessionStartsHomeAndATextSentInAChatIsStored() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        UserSpUtils.setUid("me")
        UserSpUtils.setToken("token-me")
        UserSpUtils.setImToken("im-token-me")
        UserSpUtils.setName("Me")
        SPUtils.putLong("me_friend_sync_version", 7L)

        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tapAsUser(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.agreeBtn))
        idle()
        val homeIntent = shadowOf(launcher).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, homeIntent.component?.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().get()
        idle()
        val vp = home.findViewById<androidx.viewpager2.widget.ViewPager2>(com.chat.uikit.R.id.vp)
        assertEquals(HomeActivity.TAB_CHATS, vp.currentItem)
        assertTrue(home.supportFragmentManager.fragments.any { it is ConversationsFragment && it.isResumed })

        // The friend as a friend sync stores it.
        ChannelRepository.saveChannel(WKChannel("friend", 1.toByte()).apply { channelName = "Bob"; follow = 1 })
        RouterManager.openChat(ChatViewMenu(home, "friend", 1.toByte(), 0L, false))
        val chatIntent = waitFor { shadowOf(home).nextStartedActivity }
        assertEquals(ChatActivity::class.java.name, chatIntent.component?.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, chatIntent).setup().get()
        idle()

        chat.findViewById<EditText>(com.chat.uikit.R.id.editText).setText("hello Bob")
        tapAsUser(chat.findViewById<View>(com.chat.uikit.R.id.sendIV))
        val sent = waitFor { MsgDbManager.getInstance().queryMessages().singleOrNull() }
        assertEquals(listOf("friend", 1.toByte(), "me"), listOf(sent.channelID, sent.channelType, sent.fromUID))
        assertTrue(sent.content, sent.content.contains("hello Bob"))
        // The chat's list shows it in a text row.
        val row = waitFor { chat.findViewById<RecyclerView>(com.chat.uikit.R.id.recyclerView).getChildAt(0) }
        assertTrue(row.isShown)
        // The start's one-time reset puts the stored friend sync version back to 0.
        waitFor { true.takeIf { UserSpUtils.getBooleanWithUID("is_reset_sync_friend_version") } }
        assertEquals(0L, SPUtils.getLong("me_friend_sync_version"))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    private fun <T : Any> waitFor(read: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        var value = read()
        while (value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
            value = read()
        }
        return value!!
    }
}
