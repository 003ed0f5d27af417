package com.solsario.faychat

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.chat.uikit.R
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Burn after reading from the chat's input, against the running server stand-in: the user has it on
 * for the chat with Bob (the stand-in's own setting call), so the chat's input shows its flame
 * button; the button opens the duration slider and the switch, and the duration chosen (snapped to
 * the nearest step) and the switch turned off are stored on the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class FlameWithServerJobTest {

    @Test
    fun theFlameButtonsDurationAndSwitchAreStoredOnTheServer() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        me.call("PUT", "users/${bob.uid}/setting", """{"flame":1}""")
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        screen.waitUntil { ChannelRepository.getChannel(bob.uid, 1)?.flame == 1 }
        val chat = openChatThroughRouter(home, screen, bob.uid)

        tapAsUser(chat.findViewById(R.id.flameIV))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val setting = { me.call("GET", "users/${bob.uid}").asJsonObject }
        val slider = chat.findViewById<ViewGroup>(R.id.seekBarLayout).getChildAt(0)
        touch(slider, slider.width - 1f)
        screen.waitUntil { setting()["flame_second"].asInt == 180 }
        // At 40 s, nearer 30 s than 60 s, once the last save has ended and the slider is enabled again.
        screen.waitUntil { slider.isEnabled }
        val thumb = 8 * slider.resources.displayMetrics.density
        touch(slider, thumb + (slider.width - 2 * thumb) * 40 / 180f)
        screen.waitUntil { setting()["flame_second"].asInt == 30 }
        touch(chat.findViewById(R.id.burnSwitchView), 5f)
        screen.waitUntil { setting()["flame"].asInt == 0 }
    }

    /** A finger put down on [view] at [x] and lifted, as a user taps it: it shows and has a size. */
    private fun touch(view: View, x: Float) {
        assertTrue(view.isShown && view.width > 0 && view.height > 0)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, view.height / 2f, 0))
        }
    }
}
