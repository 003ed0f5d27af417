package com.solsario.faychat

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.uikit.chat.ChooseChatActivity
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Pictures shared into the app from another app, against the running server stand-in: a SEND
 * intent with one picture, then a SEND_MULTIPLE with two, each going to ShareActivity as the
 * manifest declares; in the chat picker that follows, the friend's row and the confirm; the friend
 * receives the pictures. Tapped as a user can, on a phone's display.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ShareWithServerJobTest {

    @Test
    fun picturesSharedFromAnotherAppReachTheFriendPickedInTheChatPicker() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val im = ServerIm(bob)
        im.send(WKSendMsg(1, "bob-hi", me.uid, 1, """{"type":1,"content":"hi"}"""))
        screen.waitUntil { ConversationDbManagerKt.instance.queryConversation(bob.uid, 1) != null }
        val name = ChannelRepository.getChannel(bob.uid, 1)!!.channelName
        val pictures = (1..3).map { n ->
            Uri.fromFile(File(home.cacheDir, "photo$n.jpg").also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", it) })
        }

        fun shareAndPickBob(intent: Intent, count: Int) {
            val target = home.packageManager.resolveActivity(intent.setType("image/jpeg"), 0)!!.activityInfo
            assertEquals(ShareActivity::class.java.name, target.name)
            Robolectric.buildActivity(ShareActivity::class.java, intent.setClassName(home, target.name)).setup()
            val picker = startedByApp<ChooseChatActivity>(screen)
            val list = picker.findViewById<RecyclerView>(com.chat.uikit.R.id.recyclerView)
            var row: View? = null
            screen.waitUntil { row = list.children.firstOrNull { r -> allViews(r).any { (it as? TextView)?.text?.toString() == name } }; row != null }
            tapAsUser(row!!)
            tapAsUser(picker.findViewById(com.chat.base.R.id.titleRightTv))
            // Commands (a read receipt…) may come first: the messages with a type are the pictures.
            val received = generateSequence { JSONObject(im.next<WKReceivedMsg> { screen.idle() }.payload) }.filter { it.has("type") }.take(count)
            assertEquals(List(count) { 2 }, received.map { it.getInt("type") }.toList())
        }
        shareAndPickBob(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, pictures[0]), 1)
        shareAndPickBob(Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(pictures.drop(1))), 2)
    }
}
