package com.solsario.faychat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chat.moments.activities.MomentsActivity
import com.chat.moments.activities.PublishMomentsActivity
import com.chat.moments.db.MomentsDBManager
import com.chat.uikit.ComposeTree
import com.chat.uikit.user.UserDetailActivity
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Moments against the running server stand-in: the app's user opens their moments from their own
 * detail screen and publishes a text with a picture; Bob, a friend (over the server's API), finds
 * it in his feed, likes and comments it; the app stores the notices (IM CMD) and its moments list,
 * opened again, shows the moment with Bob's like and comment; deleting it there removes it.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class MomentsWithServerJobTest {


    @Test
    fun aPublishedMomentReachesAFriendWhoseLikeAndCommentShowInTheFeed() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }

        UserDetailActivity.start(home, me.uid)
        val detail = Robolectric.buildActivity(UserDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        screen.waitUntil { detail.findViewById<View?>(com.chat.moments.R.id.momentImgLayout) != null }
        fun openMoments(): MomentsActivity {
            tapAsUser(detail.findViewById(com.chat.moments.R.id.momentImgLayout))
            return Robolectric.buildActivity(MomentsActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        }
        val moments = openMoments()
        ComposeTree(moments).clickTag("moments_action")
        val publishStart = shadowOf(moments).nextStartedActivityForResult
        val publish = Robolectric.buildActivity(PublishMomentsActivity::class.java, publishStart.intent).setup().get()
        val publishScreen = ComposeTree(publish)

        // Blank text alone: the server refuses it and the screen stays with the app's message.
        val text = publish.findViewById<EditText>(com.chat.moments.R.id.contentEt)
        text.setText(" ")
        val toasts = ShadowToast.shownToastCount()
        publishScreen.click(publish.getString(com.chat.moments.R.string.str_send))
        screen.waitUntil { ShadowToast.shownToastCount() > toasts }
        assertFalse(ShadowToast.getTextOfLatestToast().isNullOrBlank() || publish.isFinishing)

        // The picture: the add tile opens the picker, whose pick comes back to the screen.
        publishScreen.waitUntil { publish.findViewById<RecyclerView?>(com.chat.moments.R.id.imageRecycleView)?.getChildAt(0) != null }
        tapAsUser(publish.findViewById<RecyclerView>(com.chat.moments.R.id.imageRecycleView).getChildAt(0))
        val picture = File(publish.cacheDir, "sunny.jpg").also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia.generateLocalMedia(picture.path, "image/jpeg")))
        text.setText("a sunny day")
        publishScreen.click(publish.getString(com.chat.moments.R.string.str_send))
        screen.waitUntil { publish.isFinishing }
        shadowOf(moments).receiveResult(publishStart.intent, shadowOf(publish).resultCode, shadowOf(publish).resultIntent)

        // Bob's feed has it, picture included; he likes and comments it.
        val feed = bob.call("GET", "moments?page_index=1&page_size=30&version=0&limit=30").asJsonArray
        val moment = feed.single().asJsonObject
        assertEquals(listOf(me.uid, "a sunny day"), listOf(moment["publisher"].asString, moment["text"].asString))
        val img = moment["imgs"].asJsonArray.single().asString
        val served = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:8090/v1/$img").build()).execute()
        assertTrue(picture.readBytes().contentEquals(served.body!!.bytes()))
        val no = moment["moment_no"].asString
        bob.call("PUT", "moments/$no/like", "{}")
        bob.call("POST", "moments/$no/comments", """{"content":"lovely"}""")
        screen.waitUntil { MomentsDBManager.getInstance().all.map { it.action to it.uid }.containsAll(listOf("like" to bob.uid, "comment" to bob.uid)) &&
            ChannelRepository.getChannel(bob.uid, 1)?.follow == 1 } // the friend's channel (its name, read below) comes with the friend sync

        val again = openMoments()
        screen.waitUntil { again.adapter.data.isNotEmpty() }
        val list = allViews(again.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter === again.adapter }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(again.adapter.headerLayoutCount)!!.itemView
        val bobName = ChannelRepository.getChannel(bob.uid, 1)!!.channelName
        val texts = allViews(row).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), "a sunny day" in texts && "$bobName: lovely" in texts)
        assertEquals(bobName, row.findViewById<TextView>(com.chat.moments.R.id.praiseTv).text.toString().trim())

        // Deleting it with the row's delete takes it off the list and out of Bob's feed.
        tapAsUser(row.findViewById(com.chat.moments.R.id.deleteTv))
        screen.waitUntil { again.adapter.data.isEmpty() }
        assertEquals(0, bob.call("GET", "moments?page_index=1&page_size=30&version=0&limit=30").asJsonArray.size())
    }
}
