/*
 * Sets up the notices over the server API. The user posts a moment, and Bob, a friend, reads it
 * from his feed by its moment_no, then likes and comments on it. The test then waits for the app's
 * local moments store and Bob's channel before opening the user's own detail screen, then their
 * moments page. The count badge must read 2, and tapping it hides it and starts the notices list,
 * a Compose screen. Clicking a notice with Bob's name opens the moment's detail, whose first row
 * must hold the text, the comment and the like.
 */
package com.solsario.faychat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chat.moments.R
import com.chat.moments.activities.MomentsActivity
import com.chat.moments.activities.MomentsDetailActivity
import com.chat.moments.activities.MomentsMsgListActivity
import com.chat.moments.db.MomentsDBManager
import com.chat.uikit.ComposeTree
import com.chat.uikit.user.UserDetailActivity
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Moment notices against the running server stand-in, on a phone's display: Bob, a friend, likes
 * and comments the user's moment; the user's own moments page shows the two notices' count, whose
 * tap clears it and opens the notices; a notice opens the moment's detail with the like and the
 * comment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class MomentNoticesWithServerJobTest {

    @Test
    fun aFriendsLikeAndCommentAreNoticesThatOpenTheMoment() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        me.call("POST", "moments", """{"text":"a sunny day"}""")
        // single() requires exactly one moment in Bob's feed, the one just posted.
        val no = bob.call("GET", "moments?page_index=1&page_size=30&version=0&limit=30").asJsonArray.single().asJsonObject["moment_no"].asString
        bob.call("PUT", "moments/$no/like", "{}")
        bob.call("POST", "moments/$no/comments", """{"content":"lovely"}""")
        // Exactly two stored notices, one like and one comment, are expected. follow == 1 marks
        // Bob's channel as synced, so its channelName can be read next.
        screen.waitUntil { MomentsDBManager.getInstance().all.size == 2 && ChannelRepository.getChannel(bob.uid, 1)?.follow == 1 }
        val bobName = ChannelRepository.getChannel(bob.uid, 1)!!.channelName

        UserDetailActivity.start(home, me.uid)
        val detail = startedByApp<UserDetailActivity>(screen)
        screen.waitUntil { detail.findViewById<View?>(R.id.momentImgLayout) != null }
        tapAsUser(detail.findViewById(R.id.momentImgLayout))
        val moments = startedByApp<MomentsActivity>(screen)
        // Only the list bound to the activity's adapter is laid out, as other RecyclerViews may
        // sit in the window.
        layOutAsPhone(allViews(moments.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter === moments.adapter })
        assertEquals("2", moments.findViewById<TextView>(R.id.newMomentsCountTv).text.toString())
        tapAsUser(moments.findViewById(R.id.newMomentsLayout))
        // The badge must stop showing after the tap.
        assertFalse(moments.findViewById<View>(R.id.newMomentsLayout).isShown)

        val notices = startedByApp<MomentsMsgListActivity>(screen)
        val noticeScreen = ComposeTree(notices)
        // Two rows carry Bob's name, one per notice.
        noticeScreen.waitUntil { noticeScreen.texts().count { it == bobName } == 2 }
        assertTrue(allViews(notices.window.decorView).any { (it as? TextView)?.text?.toString() == "lovely" })
        noticeScreen.click(bobName)

        val moment = startedByApp<MomentsDetailActivity>(screen)
        var row: View? = null
        screen.waitUntil {
            // The list is laid out again on each poll because findViewHolderForAdapterPosition
            // returns null until row 0 is loaded and laid out.
            val list = allViews(moment.window.decorView).filterIsInstance<RecyclerView>().first()
            layOutAsPhone(list)
            row = list.findViewHolderForAdapterPosition(0)?.itemView
            row != null
        }
        val texts = allViews(row!!).filterIsInstance<TextView>().map { it.text.toString() }
        // A comment shows as "name: content", so the row must hold Bob's name joined to "lovely".
        assertTrue(texts.toString(), "a sunny day" in texts && "$bobName: lovely" in texts)
        // The praise line is trimmed, so it must hold only Bob's name, the single liker.
        assertEquals(bobName, row!!.findViewById<TextView>(R.id.praiseTv).text.toString().trim())
    }
}
