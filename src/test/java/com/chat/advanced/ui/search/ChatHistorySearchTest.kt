/*
 * Installs the advanced and video modules, enters the APP registration scope and registers the app
 * routers. It collects every ChatSettingViewProvider's rows for group g1 and clicks the FIND_MSG
 * row. The resulting intent starts RecordActivity. Four labelled entries in its Compose tree are
 * then clicked, and the test checks which activity each starts and that each carries g1 as
 * channel_id or channelID.
 */
package com.chat.advanced.ui.search

import android.widget.LinearLayout
import com.chat.advanced.registry.AdvancedModuleRegistrationSpec
import com.chat.base.base.BaseApp
import com.chat.base.provider.ChatSettingCellMenu
import com.chat.base.provider.ChatSettingViewProvider
import com.chat.base.provider.ChatSettingViewSlot
import com.chat.base.provider.ProviderRegistry
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.base.util.UserSpUtils
import com.chat.uikit.ComposeTree
import com.chat.video.SearchChatVideoActivityKt
import com.chat.video.registry.VideoModuleRegistrationSpec
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.solsario.faychat.router.AppRouterInitializer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A group's settings row "find chat content" opens the chat history search, whose searches (the
 * advanced module's image, date and member searches and the video module's) open their screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ChatHistorySearchTest {

    /**
     * Sets the current uid and opens that user's IM database before the test.
     */
    @get:Rule
    val db = OpenDbRule { UserSpUtils.setUid("me"); DBManager.openWkDb("me") }

    @Test
    fun theFindContentRowOpensTheSearchWhoseEntriesOpenTheirScreens() {
        val app = BaseApp.instance
        // Both module specs are installed before the APP scope is entered with the application as
        // its context.
        ModuleRegistrationCenter.install(AdvancedModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.install(VideoModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(app))
        AppRouterInitializer.registerRouters(app)

        // A bare AppCompatActivity gives the rows' parent layout its context. Its shadow records
        // the activity the row click starts.
        val settings = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // Rows from every provider are pooled for group g1 (type 2). single() then requires
        // exactly one row in the FIND_MSG slot across them all.
        val rows = ProviderRegistry.getProviders(ChatSettingViewProvider::class.java)
            .flatMap { it.provide(ChatSettingCellMenu("g1", 2.toByte(), LinearLayout(settings))) }
        rows.single { it.sid == ChatSettingViewSlot.FIND_MSG }.view.performClick()
        // nextStartedActivity removes the intent from the shadow's queue. That intent starts
        // RecordActivity, so its extras reach the search screen.
        val search = shadowOf(settings).nextStartedActivity
        val screen = Robolectric.buildActivity(RecordActivity::class.java, search).setup().get()
        val tree = ComposeTree(screen)

        // Each label is clicked in turn and the next started activity is read from the
        // application's shadow. The order of this list must match the expected classes below.
        val opened = listOf("Photos", "Search chat history", "Search by member", "Videos").map { label ->
            tree.click(label)
            shadowOf(app).nextStartedActivity
        }
        // Class names are compared, so the video screen from the other module is checked the same
        // way as the advanced module's screens.
        assertEquals(
            listOf(ImageMessageHistoryActivity::class, ChatWithDateActivity::class, SearchAllMembersActivity::class, SearchChatVideoActivityKt::class)
                .map { it.java.name },
            opened.map { it.component?.className },
        )
        // Either extra name is accepted, since the screens are read under channel_id or channelID.
        assertEquals(listOf("g1", "g1", "g1", "g1"), opened.map { it.getStringExtra("channel_id") ?: it.getStringExtra("channelID") })
    }
}
