package com.chat.uikit.group

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.solsario.faychat.MainActivity
import com.solsario.faychat.PHONE
import com.solsario.faychat.R
import com.solsario.faychat.tapAsUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The joined-groups screen (a Hilt screen, so under the real TSApplication, after the start and
 * the agreement): it opens with its title bar. One test: TSApplication hosts one app per JVM.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class JoinedGroupsActivityTest {

    @Test
    fun theJoinedGroupsScreenOpensWithItsTitleAndNewGroupButton() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        tapAsUser(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.agreeBtn))
        shadowOf(Looper.getMainLooper()).idle()

        val screen = Robolectric.buildActivity(JoinedGroupsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Joined groups", screen.titleBar.title.text.toString())
        assertEquals(listOf("Start group chat", View.VISIBLE), screen.titleBar.rightBtn3.let { listOf(it.text.toString(), it.visibility) })
    }
}
