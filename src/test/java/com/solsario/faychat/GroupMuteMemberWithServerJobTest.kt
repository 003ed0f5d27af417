package com.solsario.faychat

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import com.chat.groupmanage.adapter.ForbiddenTimeAdapter
import com.chat.groupmanage.ui.ForbiddenWitchGroupMemberActivity
import com.chat.uikit.user.UserDetailActivity
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Muting a member against the running server stand-in, on a phone's display: the owner opens Ann's
 * detail from the group detail's member grid, its mute entry, picks one hour and confirms; the
 * server holds the end of the mute, the detail shows Ann as muted and Ann's messages are refused
 * while Bob's still go; with "mute all" on, Bob (an ordinary member) is refused too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class GroupMuteMemberWithServerJobTest {

    @Test
    fun theOwnerMutesAMemberForAChosenTimeAndTheServerRefusesItsMessages() {
        val me = registerOnServer()
        val ann = registerOnServer()
        val bob = registerOnServer()
        val loggedIn = loginThroughScreens(me)
        val screen = loggedIn.screen
        val (groupNo, _, detail) = openGroupDetail(loggedIn, me, ann)
        me.call("POST", "groups/$groupNo/members", """{"members":["${bob.uid}"]}""")

        tapAsUser(memberCell(detail, screen, ann.uid))
        val user = startedByApp<UserDetailActivity>(screen)
        var entry: View? = null
        screen.waitUntil { entry = user.findViewById(com.chat.groupmanage.R.id.forbiddenLayout); entry?.isShown == true }
        tapAsUser(entry!!)
        val mute = startedByApp<ForbiddenWitchGroupMemberActivity>(screen)
        val times = mute.wkVBinding.recyclerView
        var hour: View? = null
        screen.waitUntil {
            hour = times.children.firstOrNull { (times.adapter as ForbiddenTimeAdapter).data.getOrNull(times.getChildAdapterPosition(it))?.key == 3 }
            hour != null
        }
        tapAsUser(hour!!)
        tapAsUser(mute.findViewById(com.chat.base.R.id.titleRightTv))
        screen.waitUntil { mute.isFinishing }

        val until = me.call("GET", "groups/$groupNo/members").asJsonArray.map { it.asJsonObject }
            .first { it["uid"].asString == ann.uid }["forbidden_expir_time"].asLong
        assertTrue(Math.abs(until - (System.currentTimeMillis() / 1000 + 3600)) < 60)
        val muted = user.getString(com.chat.groupmanage.R.string.forbiddening)
        screen.waitUntil { user.findViewById<TextView>(com.chat.groupmanage.R.id.timeTv).text.toString() == muted }

        val annIm = ServerIm(ann)
        val bobIm = ServerIm(bob)
        fun ServerIm.sendToGroup(n: Int): Int {
            send(WKSendMsg(n, "mute-$n-${System.nanoTime()}", groupNo, 2, """{"type":1,"content":"hi"}"""))
            return next<WKSendAckMsg> { screen.idle() }.reasonCode.toInt()
        }
        assertEquals(listOf(0, 1), listOf(annIm.sendToGroup(1), bobIm.sendToGroup(2)))
        me.call("PUT", "groups/$groupNo/setting", """{"forbidden":1}""")
        assertEquals(0, bobIm.sendToGroup(3))
    }
}
