package com.solsario.faychat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.chat.base.ext.MediaPermissionPolicy
import com.chat.base.views.MediaPlayer
import com.chat.uikit.R
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * Bob's picture and 6 s clip (uploaded to the server and sent over its IM) and a clip the user sends
 * from the chat's "+" → Image each show as a row, the videos with a play icon; a tap on the picture
 * shows it whole in the media viewer; either video opens there on its cover, under a play button that plays it, and
 * back closes the viewer and stops it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ChatMediaViewerWithServerJobTest {

    @Test
    fun aPictureShowsAndASentAndAReceivedVideoPlayInTheViewer() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me)
        val im = ServerIm(bob)
        val chat = openChatThroughRouter(home, screen, bob.uid)
        fun upload(name: String, bytes: ByteArray) = "files/chat/${bob.uid}/$name".also {
            OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:8090/v1/chat/$it").header("x-oss-security-token", bob.token)
                .put(bytes.toRequestBody()).build()).execute().close()
        }
        val pic = upload("sea.jpg", jpg(300, 200))
        val clip = upload("surf.mp4", mp4())
        val cover = upload("surf.jpg", jpg(320, 240))
        im.send(WKSendMsg(1, "bob-pic", me.uid, 1, """{"type":2,"url":"file/preview/$pic","width":300,"height":200}"""))
        im.send(WKSendMsg(2, "bob-clip", me.uid, 1,
            """{"type":5,"url":"file/preview/$clip","cover":"file/preview/$cover","second":6,"width":320,"height":240,"size":${mp4().size}}"""))

        // "+" → Image: a 4 s clip picked in the gallery is sent.
        shadowOf(chat.application).grantPermissions(*MediaPermissionPolicy.mediaPicker(true))
        tapPlusPanelEntry(chat, screen, chat.getString(R.string.image))
        screen.waitUntil { shadowOf(chat).nextStartedActivity?.component?.className?.startsWith("com.luck.picture") == true }
        val mine = File(chat.cacheDir, "mine.mp4").also { it.writeBytes(mp4()) }
        // The device's decoder gives its first frame (the cover the app makes).
        ShadowMediaMetadataRetriever.addFrame(mine.path, 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888))
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia.generateLocalMedia(mine.path, "video/mp4").apply { duration = 4000 }))
        val sent = generateSequence { JSONObject(im.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.has("type") }
        assertEquals(5, sent.getInt("type"))

        var videos: List<View> = emptyList()
        screen.waitUntil { videos = chatRows(chat, R.id.videoLayout); videos.size == 2 && chat.adapter.data.last().wkMsg.status == 1 }
        videos.forEach { v -> v.findViewById<View>(R.id.playIv).let { assertTrue(it.isShown && it.width > 0 && it.height > 0) } }

        tapAsUser(chatRows(chat, R.id.imageLayout).single().findViewById(R.id.imageView))
        screen.waitUntil { viewer().any { it is SubsamplingScaleImageView && it.isImageLoaded && it.sWidth == 300 && it.sHeight == 200 } }
        ShadowDialog.getLatestDialog().onBackPressed()

        for (i in 0..1) {
            tapAsUser(chatRows(chat, R.id.videoLayout)[i].findViewById(R.id.imageView))
            var player: MediaPlayer? = null
            screen.waitUntil { player = viewer().filterIsInstance<MediaPlayer>().firstOrNull { IntArray(2).also(it::getLocationOnScreen)[0] == 0 }; player != null }
            tapAsUser(player!!.findViewById(com.chat.base.R.id.start))
            screen.waitUntil { viewer().any { it === player } && player!!.currentState == GSYVideoView.CURRENT_STATE_PLAYING }
            ShadowDialog.getLatestDialog().onBackPressed()
            screen.waitUntil { player!!.currentState == GSYVideoView.CURRENT_STATE_NORMAL }
        }
    }

    /** The viewer's views that show after a frame's time, its window drawn as on the screen (a tiled picture decodes as it is drawn). */
    private fun viewer() = ShadowDialog.getLatestDialog().window!!.decorView.let { window ->
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        window.draw(Canvas())
        allViews(window).filter { it.isShown }
    }

    private fun jpg(w: Int, h: Int) = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()

    /** A 6 s MP4: one H.263 video track (320x240) of one sample. */
    private fun mp4(): ByteArray {
        fun i(vararg v: Int) = v.flatMap { n -> listOf(24, 16, 8, 0).map { (n ushr it).toByte() } }.toByteArray()
        fun box(type: String, vararg parts: ByteArray) = parts.fold(ByteArray(0), ByteArray::plus).let { i(8 + it.size) + type.toByteArray() + it }
        fun moov(at: Int) = box("moov", box("mvhd", i(0, 0, 0, 1000, 6000), ByteArray(80)), box("trak", box("tkhd", i(3, 0, 0, 1, 0, 6000), ByteArray(60)),
            box("mdia", box("mdhd", i(0, 0, 0, 1000, 6000, 0)), box("hdlr", i(0, 0), "vide".toByteArray(), ByteArray(13)),
                box("minf", box("stbl", box("stsd", i(0, 1), box("H263", ByteArray(24), i(320 shl 16 or 240), ByteArray(50))),
                    box("stts", i(0, 1, 1, 6000)), box("stsc", i(0, 1, 1, 1, 1)), box("stsz", i(0, 16, 1)), box("stco", i(0, 1, at)))))))
        val ftyp = box("ftyp", "isom".toByteArray(), i(0), "isom".toByteArray())
        return ftyp + moov(ftyp.size + moov(0).size + 8) + box("mdat", ByteArray(16))
    }
}
