/*
 * Binds a received type-6 message into the shared chat bubble layout with
 * LocationProvider.convert, then clicks the bubble. The launch recorded on the chat activity shows
 * which extras reach MapActivity. No registration scope is entered; the content class is
 * registered directly so that type 6 can be decoded.
 */
package com.chat.map.msg

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.MessageContentHelp
import com.chat.api.entity.message.WKMsg
import com.chat.base.base.BaseApp
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.util.UserSpUtils
import com.chat.map.R
import com.chat.map.ui.MapActivity
import com.lorvevan.wukongim.msgmodel.LocationContent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A received location message in the chat list: its place is shown, and a tap opens it on the map. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LocationProviderTest {

    @Test
    fun theLocationRowShowsThePlaceAndATapOpensItOnTheMap() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme must be an AppCompat one before the activity is created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val chat = controller.setup().get()
        // The signed-in uid is set to the message's fromUID.
        UserSpUtils.setUid("me")
        // Without this registration, decodeContent would not map type 6 to LocationContent.
        MessageContentHelp.registerContentClassSafely(LocationContent::class.java)
        val msg = WKMsg().apply {
            type = 6; fromUID = "me"; channelType = 1
            baseContentMsgModel = MessageContentHelp.decodeContent(
                6, JSONObject("""{"lat":31.2,"lng":121.5,"title":"Bund","address":"Zhongshan Rd","img":"m.png"}""")
            )
        }
        // The provider's context is the chat activity, so the click's launch is recorded on that
        // activity's shadow.
        val provider = LocationProvider().apply { context = chat }
        // The row is inflated with a parent for its layout params but is not attached to it.
        val row = LayoutInflater.from(chat).inflate(com.chat.base.R.layout.chat_item_base_layout, FrameLayout(chat), false)

        provider.convert(BaseViewHolder(row), WKUIChatMsgItemEntity(msg, null))
        // The title is shown in addressTv and the address in addressDetailTv.
        assertEquals("Bund", row.findViewById<TextView>(R.id.addressTv).text.toString())
        assertEquals("Zhongshan Rd", row.findViewById<TextView>(R.id.addressDetailTv).text.toString())
        row.findViewById<android.view.View>(R.id.bubbleLayout).performClick()

        val opened = shadowOf(chat).nextStartedActivity
        assertEquals(MapActivity::class.java.name, opened.component?.className)
        // The extras carry title under "title", address under "name" and img under "img".
        assertEquals(listOf("Bund", "Zhongshan Rd", "m.png"), listOf("title", "name", "img").map { opened.getStringExtra(it) })
        assertEquals(listOf(31.2, 121.5), listOf("lat", "lng").map { opened.getDoubleExtra(it, 0.0) })
    }
}
