/*
 * Stores channel u2, runs FriendAcceptChannelUpdater for a friendAccept command that names that
 * channel, then reads the channel back to check that its follow flag is 1. The rule opens the wk
 * database under a fixed uid before the test body runs.
 */
package com.chat.uikit.fragment.chat

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.base.base.BaseApp
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.Rule
import com.obmeren.base.db.OpenDbRule

/** A friendAccept CMD on the conversation list marks the stored person as followed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class FriendAcceptChannelUpdaterTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("im_test_uid") }

    @Test
    fun acceptedFriendIsStoredAsFollowed() = runBlocking {
        // The save and the read use the same id and type 1. The !! on the read fails the test with
        // a null-pointer error if no channel is found under that pair.
        ChannelRepository.saveChannel(WKChannel("u2", 1.toByte()).apply { channelName = "Bob" })

        FriendAcceptChannelUpdater(WKBaseCMDKt(cmd = "friendAccept", channel_id = "u2")).update()

        assertEquals(1, ChannelRepository.getChannel("u2", 1.toByte())!!.follow)
    }
}
