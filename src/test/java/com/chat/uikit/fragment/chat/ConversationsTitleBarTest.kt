/*
 * Builds the home screen under Robolectric with the login and circle modules installed. It then
 * taps three title-bar views of the conversations fragment and records which activity each tap
 * starts. The database rule opens a store for a new uid, which is also saved as the current user.
 * The modules must be installed and the APP scope entered before HomeActivity is built. The scope
 * is exited after each test so that the next test starts without these registrations.
 */
package com.chat.uikit.fragment.chat

import android.os.Looper
import android.view.View
import com.chat.base.base.BaseApp
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.base.util.UserSpUtils
import com.chat.login.registry.LoginModuleRegistrationSpec
import com.chat.login.ui.PCLoginViewActivity
import com.chat.uikit.HomeActivity
import com.chat.uikit.conversationarchive.ConversationArchiveManagerActivity
import com.chat.wkcircle.registry.CircleModuleRegistrationSpec
import com.chat.wkcircle.ui.CircleSquareActivity
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chats tab's title bar: the PC-online bar, the circle entry and the grouping manager open their screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ConversationsTitleBarTest {

    @get:Rule
    val db = OpenDbRule { "me${System.nanoTime()}".let { UserSpUtils.setUid(it); DBManager.openWkDb(it) } }

    @After
    fun exit() = ModuleRegistrationCenter.exit(RegistrationScope.APP)

    @Test
    fun titleBarEntriesOpenPcLoginCircleSquareAndGroupingManager() {
        val app = RuntimeEnvironment.getApplication()
        ModuleRegistrationCenter.install(LoginModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.install(CircleModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(app))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Idling the main looper runs the posted work so that the fragment is attached before it
        // is looked up. single() fails the test if there is no ConversationsFragment or more than
        // one.
        shadowOf(Looper.getMainLooper()).idle()
        val bar = home.supportFragmentManager.fragments.filterIsInstance<ConversationsFragment>().single().fragmentBinding

        val opened = listOf<View>(bar.deviceIv, bar.llCircle, bar.moreIv).map { view ->
            Thread.sleep(600) // taps closer than 500 ms apart are dropped
            view.performClick()
            (shadowOf(home).nextStartedActivity ?: shadowOf(app).nextStartedActivity).component?.className
        }

        // The comparison depends on order: the expected screens match the taps on deviceIv,
        // llCircle and moreIv, in that order.
        assertEquals(listOf(PCLoginViewActivity::class.java.name, CircleSquareActivity::class.java.name,
            ConversationArchiveManagerActivity::class.java.name), opened)
    }
}
