package com.solsario.faychat

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.chat.video.RecordingActivity
import com.chat.video.camera.CaptureLayout
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import java.time.Duration
import javax.imageio.ImageIO
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The chat's "+" panel Camera entry opens the recorder with its shutter; a tap takes a picture
 * through the camera, shown with cancel and confirm. Cancel returns to the shutter; confirm sends the
 * picture, which reaches the friend as a picture message whose file the server serves back: the
 * camera's plain frame, the preview's size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class CameraWithServerJobTest {

    @Test
    fun aPictureTakenOnTheRecorderReachesTheFriend() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val im = ServerIm(bob)
        val chat = openChatThroughRouter(home, screen, bob.uid)

        // The send button with nothing typed opens the "+" panel; its Camera entry opens the recorder.
        tapAsUser(chat.findViewById(com.chat.uikit.R.id.sendIV))
        val entry = chat.getString(com.chat.video.R.string.wkvideo_recording)
        var item: View? = null
        screen.waitUntil { item = allViews(chat.window.decorView).firstOrNull { v -> v.isShown && v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text == entry } }; item != null }
        tapAsUser(item!!)
        val recorder = startedByApp<RecordingActivity>(screen)
        // Until [done] holds, frames passing so that the recorder lays out what changed.
        fun laidOut(done: () -> Boolean) = screen.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }
        fun View.ready() = isShown && width > 0
        var bar: CaptureLayout? = null
        laidOut { bar = allViews(recorder.window.decorView).firstNotNullOfOrNull { it as? CaptureLayout }; bar?.shutterButton?.ready() == true }
        val capture = bar!!
        val photo = recorder.findViewById<View>(com.chat.video.R.id.image_photo)
        val preview = recorder.findViewById<View>(com.chat.video.R.id.video_preview)

        tapAsUser(capture.shutterButton)
        laidOut { capture.cancelButton.ready() && capture.confirmButton.ready() }
        assertTrue(photo.isShown && !capture.shutterButton.isShown)
        tapAsUser(capture.cancelButton)
        laidOut { capture.shutterButton.ready() }
        assertFalse(photo.isShown)

        tapAsUser(capture.shutterButton)
        laidOut { capture.confirmButton.ready() }
        tapAsUser(capture.confirmButton)
        assertTrue(recorder.isFinishing)

        // Commands (a read receipt…) may come first: the next message with a type is the picture.
        val image = generateSequence { JSONObject(im.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.has("type") }
        assertEquals(2, image.getInt("type"))
        val served = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:8090/v1/" + image.getString("url")).build()).execute()
        val frame = ImageIO.read(served.body!!.byteStream())
        assertEquals(preview.width to preview.height, frame.width to frame.height)
    }
}
