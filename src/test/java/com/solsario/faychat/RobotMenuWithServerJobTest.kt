package com.solsario.faychat

import android.view.View
import android.widget.TextView
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.uikit.R
import com.chat.uikit.chat.ChatActivity
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A group bot's command menu in the chat's input, against the running server stand-in: a group the
 * user makes over the stand-in's group API holds Bob and the stand-in's sticker robot; its chat shows
 * the menu button, whose list offers the robot's command, and the command tapped reaches Bob.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class RobotMenuWithServerJobTest {

    @Test
    fun aGroupRobotsCommandTappedInItsMenuReachesTheGroup() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val groupNo = me.call("POST", "group/create", """{"members":["${bob.uid}","stickerbot"]}""").asJsonObject["group_no"].asString
        val im = ServerIm(bob)
        RouterManager.openChat(ChatViewMenu(home, groupNo, 2.toByte(), 0L, false))
        val chat = startedByApp<ChatActivity>(screen)

        val button = chat.findViewById<View>(R.id.robotMenuView)
        screen.waitUntil { button.isShown }
        tapAsUser(button)
        var row: View? = null
        screen.waitUntil {
            row = allViews(chat.window.decorView).firstOrNull { it.id == R.id.cmdTv && (it as TextView).text == "/help" }?.parent as View?
            row != null
        }
        tapAsUser(row!!)
        val sent = generateSequence { im.next<WKReceivedMsg> { screen.idle() } }.first { it.payload.contains("/help") }
        assertEquals(listOf(me.uid, groupNo), listOf(sent.fromUID, sent.channelID))
    }
}
