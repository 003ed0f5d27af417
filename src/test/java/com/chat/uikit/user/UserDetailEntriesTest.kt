/*
 * Robolectric tests open UserDetailActivity for u2 in two contexts, from group g1 and from circle
 * c1. In each they tap rows and read which activity each tap starts. Group membership and u2's
 * channel are stored in the local database. Circle member info comes only from the fake server.
 * The moments module is installed and entered at app scope only in the group test, and the After
 * hook exits app scope after every test.
 */
package com.chat.uikit.user

import android.view.View
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.base.util.UserSpUtils
import com.chat.groupmanage.ui.ForbiddenWitchGroupMemberActivity
import com.chat.moments.activities.MomentsActivity
import com.chat.moments.registry.MomentsModuleRegistrationSpec
import com.chat.uikit.R
import com.chat.uikit.kotlin.activity.CircleInformationActivity
import com.chat.uikit.kotlin.activity.UserDetailMoreActivity
import com.chat.uikit.user.service.CircleSetProhibitActivity
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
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

/** A profile's rows lead on: more about the user, the modules' rows, and a circle manager's rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class UserDetailEntriesTest {

    /**
     * The uid includes the current time, so each test starts with its own empty databases.
     */
    private val me = "detail_" + System.nanoTime()

    /**
     * The current uid is set before the databases open, so the member row stored for me belongs to
     * the logged-in user.
     */
    @get:Rule
    val openDb = OpenDbRule { UserSpUtils.setUid(me); DBManager.openWkDb(me); DBManager.openDb(me) }

    @get:Rule
    val server = LocalApiServer { path ->
        when {
            path.endsWith("/channels/u2/1") ->
                """{"channel":{"channel_id":"u2","channel_type":1},"name":"Bob","follow":1,"status":1,"user_status":1}"""
            // This is the circle member reply for u2 in circle c1, and the circle test waits for
            // its rows to become visible after it.
            path.endsWith("/circle/members/info") ->
                """{"circle_no":"c1","operate_permission":1,"circle_vercode":"","prohibit_send":0,"is_destroy":0,"uid":"u2","vercode":"","prohibit_view":0,"prohibit_review":0}"""
            else -> """{"status":200}"""
        }
    }

    @After
    fun exit() = ModuleRegistrationCenter.exit(RegistrationScope.APP)

    /**
     * Returns the class name of the next activity the click started, or null if there is none.
     * Each call consumes that recorded intent, so successive taps are read one by one.
     */
    private fun tap(activity: android.app.Activity, id: Int): String? {
        activity.findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun aGroupManagerSeesMoreTheMomentsRowAndTheMuteRow() {
        ModuleRegistrationCenter.install(MomentsModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(RuntimeEnvironment.getApplication()))
        // u2's channel is stored locally with the same name, follow, status and user_status values
        // that the fake server returns.
        ChannelRepository.saveChannel(WKChannel("u2", 1.toByte()).apply { channelName = "Bob"; follow = 1; status = 1; user_status = 1 })
        // In group g1 (channel type 2), me gets role 1 and u2 gets role 0. The test name calls
        // this the group manager case.
        ChannelMembersDbManager.getInstance().upsertMembers(listOf(me to 1, "u2" to 0).map { (uid, memberRole) ->
            WKChannelMember().apply { channelID = "g1"; channelType = 2; memberUID = uid; role = memberRole }
        })
        val activity = Robolectric.buildActivity(UserDetailActivity::class.java,
            UserDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "u2", groupID = "g1")).setup().get()

        assertEquals(UserDetailMoreActivity::class.java.name, tap(activity, R.id.layoutShowMore))
        // The moments row uses the moments module's own view id, so it is there because that
        // module was installed and entered above.
        assertEquals(MomentsActivity::class.java.name, tap(activity, com.chat.moments.R.id.momentImgLayout))
        // The mute row comes from the group management module's layout and leads to
        // ForbiddenWitchGroupMemberActivity.
        assertEquals(ForbiddenWitchGroupMemberActivity::class.java.name, tap(activity, com.chat.groupmanage.R.id.forbiddenLayout))
    }

    @Test
    fun openedFromItsCircleTheManagerSeesTheCircleRows() {
        ChannelRepository.saveChannel(WKChannel("u2", 1.toByte()).apply { channelName = "Bob"; follow = 1; status = 1; user_status = 1 })
        val activity = Robolectric.buildActivity(UserDetailActivity::class.java,
            UserDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "u2", circleNo = "c1")).setup().get()
        val info = activity.findViewById<View>(R.id.layoutcircleInformation)
        // The circle rows appear only after the member info reply, so the test waits for the
        // information row to become visible before tapping.
        server.settle { info.visibility == View.VISIBLE }

        assertEquals(CircleInformationActivity::class.java.name, tap(activity, R.id.layoutcircleInformation))
        // Unlike tap, this keeps the view, so its visibility can be checked along with the
        // activity that was started.
        val prohibit = activity.findViewById<View>(R.id.publishCircleMomentLayout).also { it.performClick() }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(CircleSetProhibitActivity::class.java.name, View.VISIBLE), listOf(started.component?.className, prohibit.visibility))
        // Member info was requested exactly once, as a GET with an empty body after the path.
        assertEquals("GET /v1/circle/members/info ", server.calls.single { "/circle/members/info" in it })
    }
}
