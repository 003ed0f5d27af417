package com.solsario.faychat

import android.widget.EditText
import com.chat.uikit.R
import com.chat.uikit.remark.UpdateRemarkActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A group's remark against the running server stand-in, on a phone's display: saved from the
 * remark row of a group's detail, it shows as the group's name there and in the group's chat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class GroupRemarkWithServerJobTest {

    @Test
    fun aRemarkSavedFromTheGroupsDetailShowsAsItsNameThereAndInTheChat() {
        val me = registerOnServer()
        val loggedIn = loginThroughScreens(me)
        val (groupNo, chat, detail) = openGroupDetail(loggedIn, me, registerOnServer())
        tapAsUser(detail.wkVBinding.remarkTv)
        val remark = startedByApp<UpdateRemarkActivity>(loggedIn.screen)
        remark.findViewById<EditText>(R.id.contentEt).setText("Team A")
        Thread.sleep(500) // a user's pace: the app drops a tap within 500 ms of the one before (the chat's title)
        tapAsUser(remark.findViewById(R.id.right_btn3))
        loggedIn.screen.waitUntil { remark.isFinishing }
        loggedIn.screen.waitUntil {
            detail.wkVBinding.groupNameTv.text.toString() == "Team A" && chat.wkVBinding.topLayout.titleCenterTv.text.toString() == "Team A"
        }
        assertEquals("Team A", me.call("GET", "groups/$groupNo").asJsonObject["remark"].asString)
    }
}
