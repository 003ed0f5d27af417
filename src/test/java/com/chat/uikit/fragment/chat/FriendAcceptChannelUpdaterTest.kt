package com.chat.uikit.fragment.chat

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.base.base.BaseApp
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A friendAccept CMD on the conversation list marks the stored person as followed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class FriendAcceptChannelUpdaterTest {

    @Before
    fun openImDb() {
        DBManager.init(RuntimeEnvironment.getApplication())
        DBManager.openWkDb("im_test_uid")
    }

    @After
    fun closeImDb() {
        DBManager.close()
    }

    @Test
    fun acceptedFriendIsStoredAsFollowed() = runBlocking {
        ChannelRepository.saveChannel(WKChannel("u2", 1.toByte()).apply { channelName = "Bob" })

        FriendAcceptChannelUpdater(WKBaseCMDKt(cmd = "friendAccept", channel_id = "u2")).update()

        assertEquals(1, ChannelRepository.getChannel("u2", 1.toByte())!!.follow)
    }
}
