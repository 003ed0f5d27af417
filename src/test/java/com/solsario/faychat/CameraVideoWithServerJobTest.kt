package com.solsario.faychat

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.chat.video.RecordingActivity
import com.chat.video.camera.CaptureLayout
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import javax.imageio.ImageIO
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * On the recorder ("+" → Camera), holding the shutter records a video whose time counts in the tip;
 * on release its first frame shows with cancel (back to the shutter, the clip dropped) and confirm,
 * which sends the clip to the friend as a video message (type 5) with its cover and length, whose
 * file the server serves back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class CameraVideoWithServerJobTest {

    @Test
    fun aVideoRecordedOnTheRecorderReachesTheFriend() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val im = ServerIm(bob)
        val chat = openChatThroughRouter(home, screen, bob.uid)
        tapPlusPanelEntry(chat, screen, chat.getString(com.chat.video.R.string.wkvideo_recording))
        val recorder = startedByApp<RecordingActivity>(screen)
        val looper = shadowOf(Looper.getMainLooper())
        fun laidOut(done: () -> Boolean) = screen.waitUntil { looper.idleFor(Duration.ofMillis(50)); done() }
        var bar: CaptureLayout? = null
        laidOut { bar = allViews(recorder.window.decorView).firstNotNullOfOrNull { it as? CaptureLayout }; bar?.shutterButton?.let { it.isShown && it.width > 0 } == true }
        val capture = bar!!
        val shutter = capture.shutterButton
        fun clips() = recorder.cacheDir.listFiles { f -> f.extension == "avi" }!!.toList()

        // Held for 3 s: recording from the long press on, the tip counting its seconds, until the finger lifts.
        fun record(): Set<String> {
            longPressAsUser(shutter)
            val tips = (1..20).map { looper.idleFor(Duration.ofMillis(100)); capture.tipView.text.toString() }.toSet()
            val now = SystemClock.uptimeMillis()
            shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, shutter.width / 2f, shutter.height / 2f, 0))
            laidOut { capture.confirmButton.isShown && capture.cancelButton.isShown }
            return tips
        }
        assertTrue(record().containsAll(listOf("00:01", "00:02")))
        assertEquals(1, clips().size)
        tapAsUser(capture.cancelButton)
        laidOut { shutter.isShown }
        assertEquals(0, clips().size)

        record()
        val clip = clips().single()
        // The device's media framework reads the clip's header and first frame; Robolectric's stands in, fed from the file.
        val avi = ByteBuffer.wrap(clip.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        val at = String(avi.array(), Charsets.ISO_8859_1).indexOf("00dc")
        mapOf(METADATA_KEY_VIDEO_WIDTH to avi.getInt(64), METADATA_KEY_VIDEO_HEIGHT to avi.getInt(68), METADATA_KEY_DURATION to avi.getInt(32) / 1000 * avi.getInt(48))
            .forEach { (key, value) -> ShadowMediaMetadataRetriever.addMetadata(clip.path, key, "$value") }
        ShadowMediaMetadataRetriever.addFrame(clip.path, 0, BitmapFactory.decodeByteArray(avi.array(), at + 8, avi.getInt(at + 4)))
        tapAsUser(capture.confirmButton)
        assertTrue(recorder.isFinishing)

        val video = generateSequence { JSONObject(im.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.has("type") }
        assertEquals(5, video.getInt("type"))
        assertEquals(3, video.getInt("second"))
        fun served(path: String) = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:8090/v1/$path").build()).execute().body!!
        assertArrayEquals(clip.readBytes(), served(video.getString("url")).bytes())
        val cover = ImageIO.read(served(video.getString("cover")).byteStream())
        val preview = recorder.findViewById<View>(com.chat.video.R.id.video_preview)
        assertEquals(preview.width to preview.height, cover.width to cover.height)
    }
}
