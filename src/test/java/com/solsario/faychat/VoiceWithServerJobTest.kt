package com.solsario.faychat

import android.Manifest
import android.media.MediaRecorder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.chat.uikit.R
import com.chat.uikit.view.WKPlayVoiceUtils
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder

/**
 * The chat input's voice button opens the voice panel (the microphone permission granted as a user
 * grants it); its record button held down and released sends the recording, which reaches the friend
 * as a voice message whose file the server serves back. My voice's row and the friend's voice show
 * their length and a play button; a tap plays the friend's, a second tap stops it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE, shadows = [VoiceWithServerJobTest.Microphone::class])
class VoiceWithServerJobTest {

    /** The device's microphone: Robolectric's recorder writes no file, so this one leaves the recording where the app asked. */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        @Implementation
        override fun stop() {
            super.stop()
            File(outputPath).writeBytes(RECORDING)
        }
    }

    @Test
    fun aRecordingHeldOnTheVoicePanelReachesTheFriendAsAVoiceMessage() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val im = ServerIm(bob)
        val chat = openChatThroughRouter(home, screen, bob.uid)

        shadowOf(chat.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        tapAsUser(chat.findViewById(R.id.voiceIV))
        shadowOf(Looper.getMainLooper()).idle()
        val record = allViews(chat.window.decorView).first { (it as? TextView)?.text == chat.getString(R.string.chat_voice_input) }
        assertTrue(record.isShown && record.width > 0 && record.height > 0)

        // A finger held on the record button for two seconds, then lifted.
        val down = SystemClock.uptimeMillis()
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, record.width / 2f, record.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val up = SystemClock.uptimeMillis()
        record.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, record.width / 2f, record.height / 2f, 0))

        // Commands (a read receipt…) may come first: the next message with a type is the voice.
        val voice = generateSequence { JSONObject(im.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.has("type") }
        assertEquals(4, voice.getInt("type"))
        assertEquals(2, voice.getInt("timeTrad"))
        val served = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:8090/v1/" + voice.getString("url")).build()).execute()
        assertEquals(200, served.code)
        assertArrayEquals(RECORDING, served.body!!.bytes())

        // My voice's row shows its length, with a play button a finger can reach.
        var mine: View? = null
        screen.waitUntil { mine = chatRows(chat, R.id.playBtn).singleOrNull(); mine != null }
        assertTrue(mine!!.width > 0 && mine!!.height > 0)
        assertEquals("2\"", (mine!!.parent as View).findViewById<TextView>(R.id.timeTv).text.toString())

        // Bob answers with the same recording as a 3 s voice: its row shows 3", a tap plays it, a second stops it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        im.send(WKSendMsg(1, "bob-voice-1", me.uid, 1, """{"type":4,"timeTrad":3,"url":"${voice.getString("url")}"}"""))
        var received: View? = null
        screen.waitUntil { received = chatRows(chat, R.id.playBtn).takeIf { it.size == 2 }?.last(); received != null }
        assertEquals("3\"", (received!!.parent as View).findViewById<TextView>(R.id.timeTv).text.toString())
        tapAsUser(received!!)
        screen.waitUntil { WKPlayVoiceUtils.getInstance().isPlaying() }
        tapAsUser(received!!)
        assertFalse(WKPlayVoiceUtils.getInstance().isPlaying())
    }

    private companion object {
        /** An AMR file's header and one silent frame. */
        val RECORDING = "#!AMR\n".toByteArray() + byteArrayOf(0x7c) + ByteArray(31)
    }
}
