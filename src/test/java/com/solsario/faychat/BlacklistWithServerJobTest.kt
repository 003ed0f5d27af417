package com.solsario.faychat

import android.view.View
import android.widget.TextView
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.security.ui.BlackListActivity
import com.chat.security.ui.SecurityPrivacyActivity
import com.chat.uikit.ComposeTree
import com.chat.uikit.R
import com.chat.uikit.setting.SettingActivity
import com.chat.uikit.user.UserDetailActivity
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A friend blacklisted and taken off the list again against the running server stand-in: Bob's
 * detail (opened as the app opens it, through RouterManager) → push black list; the server lists
 * him and refuses his texts. Settings → privacy → black list shows him; his detail there offers to
 * take him off, which does it once on the server and in the app: the list is empty when the user
 * comes back to it, and his texts arrive again. Tapped as a user can, on a phone's display.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class BlacklistWithServerJobTest {

    @Test
    fun aBlacklistedFriendIsOfferedRemovalAndRemovedFromTheBlacklist() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        fun blacklist() = me.call("GET", "user/blacklists").asJsonArray.map { it.asJsonObject["uid"].asString }
        fun label(detail: UserDetailActivity) = detail.findViewById<TextView>(R.id.blacklistTv).text.toString()

        RouterManager.openUserDetail(UserDetailMenu(home, bob.uid))
        val detail = startedByApp<UserDetailActivity>(screen)
        screen.waitUntil { detail.findViewById<View>(R.id.pushBlackLayout).isShown }
        tapAsUser(detail.findViewById(R.id.pushBlackLayout))
        screen.waitUntil { detail.isFinishing }
        assertEquals(listOf(bob.uid), blacklist())
        val bobIm = ServerIm(bob)
        bobIm.send(WKSendMsg(1, "refused-${bob.uid}", me.uid, 1, """{"type":1,"content":"hi"}"""))
        assertEquals(0, bobIm.next<WKSendAckMsg> { screen.idle() }.reasonCode.toInt())

        tapMeRow(home, screen, home.getString(R.string.setting))
        val settings = startedByApp<SettingActivity>(screen)
        ComposeTree(settings).click(settings.getString(R.string.privacy_setting))
        val privacy = startedByApp<SecurityPrivacyActivity>(screen)
        ComposeTree(privacy).click(privacy.getString(com.chat.security.R.string.blacklist_manage))
        val list = startedControllerByApp<BlackListActivity>(screen)
        val listTree = ComposeTree(list.get())
        val name = me.call("GET", "users/${bob.uid}").asJsonObject["name"].asString
        screen.waitUntil { name in listTree.texts() }
        listTree.click(name)
        val shown = startedControllerByApp<UserDetailActivity>(screen)
        val offered = shown.get()
        screen.waitUntil { label(offered) == offered.getString(R.string.pull_out_black_list) }
        tapAsUser(offered.findViewById(R.id.pushBlackLayout))
        screen.waitUntil { label(offered) == offered.getString(R.string.push_black_list) }
        assertEquals(emptyList<String>(), blacklist())
        assertEquals(1, Regex("HTTP POST /v1/user/blacklist/${bob.uid} ").findAll(serverLog()).count())

        offered.onBackPressedDispatcher.onBackPressed()
        screen.waitUntil { offered.isFinishing }
        backTo(list, shown)
        screen.waitUntil { name !in listTree.texts() }
        bobIm.send(WKSendMsg(2, "again-${bob.uid}", me.uid, 1, """{"type":1,"content":"hi again"}"""))
        assertEquals(1, bobIm.next<WKSendAckMsg> { screen.idle() }.reasonCode.toInt())
        screen.waitUntil { MsgDbManager.getInstance().getWithClientMsgNO("again-${bob.uid}", false) != null }
    }
}
