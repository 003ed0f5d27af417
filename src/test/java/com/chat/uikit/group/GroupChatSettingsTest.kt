/*
 * Starts the app with a stored session and saves group g1 with user "me" as a member with role 1.
 * It then opens the group's chat through RouterManager. The ChatActivity intent is taken from the
 * launcher's started activities, and a tap on the title starts GroupDetailActivity. Each settings
 * row is then tapped in turn. Every started intent must name the expected screen and carry g1,
 * which the check accepts under any of three extra keys.
 */
package com.chat.uikit.group

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.chat.advanced.ui.MsgRemindActivity
import com.chat.advanced.ui.search.RecordActivity
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.groupmanage.ui.GroupManageActivityKt
import com.chat.uikit.chat.ChatActivity
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.solsario.faychat.startWithStoredSession
import com.solsario.faychat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the start with a stored session, the owner of a group taps the group chat's title: the
 * group's settings show the rows the modules register (find content, message reminders, group
 * manager, chat password), and each row opens its screen for that group.
 * One test: it runs the real TSApplication (Hilt's ChatActivity and GroupDetailActivity need it).
 */
@RunWith(RobolectricTestRunner::class)
class GroupChatSettingsTest {

    @Test
    fun theGroupsSettingsRowsOpenTheirScreens() {
        val launcher = startWithStoredSession()
        // The group and its member are written before openChat, so they exist when the chat and
        // settings screens are built.
        ChannelRepository.saveChannel(WKChannel("g1", 2.toByte()).apply { channelName = "Team"; status = 1 })
        ChannelMembersDbManager.getInstance().upsertMembers(listOf(WKChannelMember().apply {
            channelID = "g1"; channelType = 2; memberUID = "me"; memberName = "Me"; role = 1; status = 1
        }))

        RouterManager.openChat(ChatViewMenu(launcher, "g1", 2.toByte(), 0L, false))
        // waitFor polls the launcher's started intents and idles the looper between reads until
        // one targets ChatActivity; that intent then builds the activity. nextStartedActivity
        // removes each intent it returns, so any intent that does not target ChatActivity is
        // discarded.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, waitFor { shadowOf(launcher).nextStartedActivity?.takeIf { it.component?.className == ChatActivity::class.java.name } }).setup().get()
        Thread.sleep(600) // taps closer than 500 ms to the last one are dropped (View.click)
        // The title view is looked up inside topLayout, which limits the search to the chat's own
        // title bar.
        chat.findViewById<View>(com.chat.uikit.R.id.topLayout).findViewById<View>(com.chat.uikit.R.id.titleCenterTv).performClick()
        val settings = Robolectric.buildActivity(GroupDetailActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        idle()
        // chatSettingLayout holds the rows. The password switch is found by id; the other rows are
        // found by their text.
        val rows = settings.findViewById<ViewGroup>(com.chat.uikit.R.id.chatSettingLayout)
        assertNotNull(rows.findViewById(com.chat.uikit.R.id.chatPwdSwitchView))

        // The labels are English strings, so the lookup relies on the English resources.
        // rows.children.first throws if no direct TextView child has the label. Each tap's started
        // intent is read right after the tap, so the three intents stay in tap order.
        val opened = listOf("Search chat history", "Message reminders", "Group admin").map { label ->
            rows.children.first { (it as? TextView)?.text == label }.performClick()
            shadowOf(settings).nextStartedActivity
        }
        assertEquals(
            listOf(RecordActivity::class, MsgRemindActivity::class, GroupManageActivityKt::class).map { it.java.name },
            opened.map { it.component?.className },
        )
        // Each intent's id is read from channel_id, then channelID, then groupId, and the first
        // non-null value is used.
        assertEquals(listOf("g1", "g1", "g1"), opened.map { it.getStringExtra("channel_id") ?: it.getStringExtra("channelID") ?: it.getStringExtra("groupId") })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Calls read once. Then, until it returns non-null or 10 seconds pass, it sleeps 20 ms, idles
     * the main looper and reads again. checkNotNull fails with "timed out" if the value is still
     * null at the deadline.
     */
    private fun <T : Any> waitFor(read: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        var value = read()
        while (value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
            value = read()
        }
        return checkNotNull(value) { "timed out" }
    }
}
