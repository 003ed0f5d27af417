/*
 * Bob's IM connection sends a JSON location payload into his chat with the user. The test polls
 * the chat's bubbles until one shows the title, checks its address line and taps it. The
 * application's started intents are then drained until a MapActivity intent appears. Its title,
 * name, lat and lng extras must carry the payload's values.
 */
package com.solsario.faychat

import android.view.View
import android.widget.TextView
import com.chat.map.R
import com.chat.map.ui.MapActivity
import com.lorvevan.wukongim.protocol.WKSendMsg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A location Bob sends (over the server's IM) shows as a row whose bubble opens the location view on a tap. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class LocationRowWithServerJobTest {

    @Test
    fun aReceivedLocationOpensTheLocationViewOnATap() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me)
        val bobIm = ServerIm(bob)
        val chat = openChatThroughRouter(home, screen, bob.uid)
        // The payload's title, address, lat and lng are the values checked later, on the row and
        // on the opened intent.
        bobIm.send(WKSendMsg(1, "bob-place-1", me.uid, 1, """{"type":6,"lat":31.2,"lng":121.5,"title":"Bund","address":"Zhongshan Rd","img":""}"""))

        // Its row: the bubble that holds its title and address (other rows have bubbles too).
        var bubble: View? = null
        screen.waitUntil {
            // addressTv shows the payload's title and addressDetailTv its address. lastOrNull
            // takes the newest matching bubble.
            bubble = chatRows(chat, R.id.bubbleLayout).lastOrNull { it.findViewById<TextView>(R.id.addressTv)?.text?.toString() == "Bund" }
            bubble != null
        }
        assertEquals("Zhongshan Rd", bubble!!.findViewById<TextView>(R.id.addressDetailTv).text.toString())
        tapAsUser(bubble!!)

        // The sequence ends at the first null, so first() throws if no MapActivity intent was
        // started. Intents started before it are discarded.
        val opened = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.component?.className == MapActivity::class.java.name }
        assertEquals(listOf("Bund", "Zhongshan Rd"), listOf("title", "name").map { opened.getStringExtra(it) })
        // The 0.0 default makes a missing coordinate extra fail the comparison.
        assertEquals(listOf(31.2, 121.5), listOf("lat", "lng").map { opened.getDoubleExtra(it, 0.0) })
    }
}
