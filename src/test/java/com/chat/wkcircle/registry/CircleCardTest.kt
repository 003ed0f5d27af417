/*
 * One Robolectric test installs the circle module, enters app and chat scopes and binds a type 18
 * circle card to a chat row. It then taps the card twice against a fake server whose invite value
 * it changes between the taps. With invite 1 the tap starts CircleInviteDetailActivity with the
 * circle number, share id and sender. With invite 0 it shows the CircleAddChatDialog sheet with
 * the circle, chat and sender. A finally block exits both scopes, stops the server and tears down
 * Glide whatever the outcome.
 */
package com.chat.wkcircle.registry

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.MessageContentHelp
import com.chat.api.entity.message.WKMsg
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.msgitem.ChatAdapterItemTypeManager
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.base.util.UserSpUtils
import com.chat.circle.R
import com.chat.wkcircle.msg.WKCircleProvider
import com.chat.wkcircle.ui.CircleInviteDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A circle card in a chat shows the circle; a tap asks the server about the invite and opens the screen its answer names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CircleCardTest {

    /**
     * The invite value is read for every reply, so changing it between taps changes which screen
     * the tap opens.
     */
    private var invite = 1
    /**
     * This server is not a JUnit rule, so the test connects it to the activity and stops it
     * itself.
     */
    private val server = LocalApiServer { """{"status":200,"invite":$invite}""" }

    @Test
    fun aTappedCardOpensTheInviteForAMemberAndTheJoinSheetForAnOutsider() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so the activity is created with an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val chat = controller.setup().get()
        server.connect(chat)
        // A current uid is set before the module enters its scopes.
        UserSpUtils.setUid("me")
        ModuleRegistrationCenter.install(CircleModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(chat.application))
        ModuleRegistrationCenter.enter(RegistrationScope.CHAT, ModuleRegistrationContext(chat.application))
        try {
            val msg = WKMsg().apply {
                // The sender and the group chat set here are what the started screen and the sheet
                // receive.
                type = 18; fromUID = "u1"; channelID = "g1"; channelType = 2
                baseContentMsgModel = MessageContentHelp.decodeContent(
                    18, JSONObject("""{"circleNo":"c9","shareNo":"7","name":"Hikers","coverPath":"circle/c9.png","memberCount":12}""")
                )
            }
            // The provider for type 18 comes from entering chat scope above.
            val provider = ChatAdapterItemTypeManager.INSTANCE.getItem(18, true) as WKCircleProvider
            provider.context = chat
            // The shared base chat row layout is inflated, and the provider fills it in.
            val row = LayoutInflater.from(chat).inflate(com.chat.base.R.layout.chat_item_base_layout, FrameLayout(chat), false)

            provider.convert(BaseViewHolder(row), WKUIChatMsgItemEntity(msg, null))
            assertEquals("Hikers", row.findViewById<TextView>(R.id.circle_name_tv).text.toString())
            // The description line is built from the circle number.
            assertEquals("Circle ID: c9", row.findViewById<TextView>(R.id.circle_desc_tv).text.toString())

            row.findViewById<View>(R.id.contentLayout).performClick()
            // The invite check is asynchronous, so the test waits until an activity has been
            // started.
            server.settle { shadowOf(chat).peekNextStartedActivity() != null }
            val detail = shadowOf(chat).nextStartedActivity
            assertEquals(CircleInviteDetailActivity::class.java.name, detail.component!!.className)
            // shareNo "7" in the card arrives as the int extra share_id with value 7.
            assertEquals(listOf("c9", 7, "u1"), listOf(detail.getStringExtra("circle_no"), detail.getIntExtra("share_id", 0), detail.getStringExtra("fromUid")))
            // The invite check was the last call, sent as a GET with an empty body.
            assertEquals("GET /v1/circle/members/checkinvite ", server.calls.last())

            invite = 0
            row.findViewById<View>(R.id.contentLayout).performClick()
            // With invite 0 no activity starts, so the test waits for the sheet to appear under
            // its tag instead.
            server.settle { chat.supportFragmentManager.findFragmentByTag("CircleAddChatDialog") != null }
            val sheet = chat.supportFragmentManager.findFragmentByTag("CircleAddChatDialog")!!
            assertEquals(listOf("c9", "g1", "u1"), listOf("circleNo", "channelID", "fromUID").map { sheet.requireArguments().getString(it) })
        } finally {
            ModuleRegistrationCenter.exit(RegistrationScope.CHAT)
            ModuleRegistrationCenter.exit(RegistrationScope.APP)
            // The server is stopped here because no rule stops it.
            server.stop()
            // Glide's global instance is reset after the card has been bound.
            Glide.tearDown()
        }
    }
}
