/*
 * A Robolectric test installs the circle module spec, enters app and chat scopes and checks three
 * things. The router's circle square and my-circle calls start the matching activities. A type 18
 * JSON payload decodes into WKCircleContent. The chat adapter resolves type 18 to
 * WKCircleProvider. The scopes are exited in a finally block, and a last check afterwards shows
 * the provider gone.
 */
package com.chat.wkcircle.registry

import com.chat.api.MessageContentHelp
import com.chat.base.base.BaseApp
import com.chat.base.msgitem.ChatAdapterItemTypeManager
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.base.router.RouterManager
import com.chat.wkcircle.msg.WKCircleContent
import com.chat.wkcircle.msg.WKCircleProvider
import com.chat.wkcircle.ui.CircleCircleMyActivity
import com.chat.wkcircle.ui.CircleSquareActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Startup installs the circle module: its router opens the circle screens, a circle card decodes, and chats show it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CircleModuleRegistrationTest {

    @Test
    fun theInstalledModuleOpensCircleScreensAndShowsCircleCardsWhileAChatIsOpen() {
        val app = RuntimeEnvironment.getApplication()
        ModuleRegistrationCenter.install(CircleModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(app))
        ModuleRegistrationCenter.enter(RegistrationScope.CHAT, ModuleRegistrationContext(app))
        try {
            RouterManager.openCircleSquare(app)
            val square = shadowOf(app).nextStartedActivity
            assertEquals(CircleSquareActivity::class.java.name, square.component!!.className)
            // The circle square is opened with set_result true.
            assertTrue(square.getBooleanExtra("set_result", false))
            RouterManager.openMyCircle(app)
            assertEquals(CircleCircleMyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

            // memberCount arrives as a JSON number and is read back as the Long 12, while shareNo
            // stays the string "7".
            val card = MessageContentHelp.decodeContent(
                18, JSONObject("""{"circleNo":"c9","shareNo":"7","name":"Hikers","memberCount":12,"type":18}""")
            ) as WKCircleContent
            assertEquals(listOf("c9", "7", "Hikers"), listOf(card.circleNo, card.shareNo, card.name))
            assertEquals(12L, card.memberCount)
            // The card's provider is checked while chat scope is still entered.
            assertTrue(ChatAdapterItemTypeManager.INSTANCE.getItem(18, true) is WKCircleProvider)
        } finally {
            ModuleRegistrationCenter.exit(RegistrationScope.CHAT)
            ModuleRegistrationCenter.exit(RegistrationScope.APP)
        }
        // This check runs after the finally block has exited both scopes, which shows the row
        // provider exists only while chat scope is entered.
        assertNull(ChatAdapterItemTypeManager.INSTANCE.getItem(18, true))
    }
}
