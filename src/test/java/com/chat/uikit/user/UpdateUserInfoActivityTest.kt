/*
 * A Robolectric test drives the name editor end to end. It stores a uid, an old name and the
 * user's own personal channel, then opens UpdateUserInfoActivity in name mode, types a new name
 * and taps save. It then checks the request the server received, the stored name, the channel's
 * name and the activity result. The database rule and the stored uid use the same user id, so the
 * channel that is saved and the one read back come from one store.
 */
package com.chat.uikit.user

import android.app.Activity
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.util.UserSpUtils
import com.chat.uikit.ComposeTree
import com.chat.uikit.R
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** Changing one's own name: the server takes it, and the stored name and own channel follow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class UpdateUserInfoActivityTest {

    /**
     * Opens the database under the same uid that the test then sets as the current user.
     */
    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("name_test_uid") }

    /**
     * Every request gets status 200 whatever its path, so the save succeeds.
     */
    @get:Rule
    val server = LocalApiServer { """{"status":200}""" }

    @Test
    fun savedNameReachesServerSessionAndOwnChannel() {
        UserSpUtils.setUid("name_test_uid")
        UserSpUtils.setName("Old")
        // The own channel is keyed by the uid with type 1 and starts with the old name, so the
        // last check can see it change.
        ChannelRepository.saveChannel(WKChannel("name_test_uid", 1).apply { channelName = "Old" }, "test")
        val app = RuntimeEnvironment.getApplication()
        // The editor opens in NAME mode with "Old" as the current value.
        val intent = UpdateUserInfoActivity.newIntent(app, UserInfoEditMode.NAME, "Old")
        val activity = Robolectric.buildActivity(UpdateUserInfoActivity::class.java, intent).setup().get()
        val screen = ComposeTree(activity)
        // Frames only as the clock moves on: the saving spinner would keep the looper busy.
        ShadowChoreographer.setPaused(true)

        screen.type("Nova")
        screen.click(app.getString(R.string.save))
        // Frames are driven until the activity finishes, which is what a successful save leads to
        // here.
        screen.waitUntil { activity.isFinishing }

        // The save sends exactly one call, and its JSON body holds only the new name.
        assertEquals(listOf("PUT /v1/user/current {\"name\":\"Nova\"}"), server.calls)
        assertEquals("Nova", UserSpUtils.getName())
        assertEquals("Nova", ChannelRepository.getChannel("name_test_uid", 1)?.channelName)
        // The editor reports success back to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
