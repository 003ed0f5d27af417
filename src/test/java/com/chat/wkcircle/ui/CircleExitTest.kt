package com.chat.wkcircle.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.uikit.kotlin.activity.MutualCircleActivity
import com.chat.circle.R
import com.solsario.faychat.PHONE
import com.solsario.faychat.tapAsUser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Leaving a circle from its detail screen makes the open mutual-circles list read itself again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class, qualifiers = PHONE)
class CircleExitTest {

    @get:Rule
    val server = LocalApiServer { path ->
        if (path.endsWith("/circle/search")) """{"status":200,"id":7,"name":"Hikers","circle_no":"c7","circle_role":3}"""
        else """{"status":200}"""
    }

    @Test
    fun leavingACircleReloadsTheMutualCircles() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(MutualCircleActivity::class.java,
            Intent(app, MutualCircleActivity::class.java).putExtra(MutualCircleActivity.Key_ChannelId, "u2")).setup()
        val detail = Robolectric.buildActivity(CircleDetailActivity::class.java,
            Intent(app, CircleDetailActivity::class.java).putExtra(CircleDetailActivity.TAG_circleNo, "c7")).setup().get()
        server.settle { server.calls.any { "/circle/search" in it } && server.calls.any { "/commoncircle" in it } }

        val confirm = {
            detail.supportFragmentManager.findFragmentByTag("CancelConfirmDialog") as DialogFragment?
        }
        server.settle {
            detail.supportFragmentManager.executePendingTransactions()
            confirm() != null || false.also { detail.findViewById<View>(R.id.exitButton).performClick() }
        }
        tapAsUser(confirm()!!.dialog!!.findViewById<View>(R.id.buttonOK))
        server.settle { server.calls.count { "/commoncircle" in it } == 2 }

        val paths = server.calls.map { it.split(" ")[1] }.filter { it.endsWith("/circle/exit") || it.endsWith("/commoncircle") }
        assertEquals(listOf("/v1/circle/members/commoncircle", "/v1/circle/exit", "/v1/circle/members/commoncircle"), paths)
    }
}
