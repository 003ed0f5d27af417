/*
 * Stores one group message and a remark for member u3 in the local IM database. A LocalApiServer
 * serves three readers, one of whom is the current user. The test then checks that the view model
 * lists the readers in server order, drops "me", shows u3 by remark, and makes exactly one
 * request.
 */
package com.chat.advanced.ui

import android.os.Looper
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsg
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.util.UserSpUtils
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Who has read a group message: the server's readers, named by the local remark, without oneself. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ReadMsgMembersViewModelTest {

    /**
     * Opens the IM database before each test so MsgDbManager and ChannelRepository have somewhere
     * to write.
     */
    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("read_receipt_test_uid") }

    /**
     * The reply ignores the path, so any request gets the same list with "me" in the middle.
     */
    @get:Rule
    val server = LocalApiServer {
        """[{"uid":"u2","name":"Bob"},{"uid":"me","name":"Me"},{"uid":"u3","name":"Carol"}]"""
    }

    @Test
    fun readersComeFromTheServerNamedByRemarkWithoutTheCurrentUser() {
        // "me" is both the current user to leave out and the sender of the message.
        UserSpUtils.setUid("me")
        MsgDbManager.getInstance().insertMsgList(listOf(WKMsg().apply {
            // channelType 2 marks a group chat. messageID "m-1" is what initialize receives and
            // what must appear in the request path.
            clientMsgNO = "no-1"; messageID = "m-1"; channelID = "g1"; channelType = 2; fromUID = "me"; type = 1
            timestamp = 1_700_000_000L; content = "{\"type\":1,\"content\":\"hi\"}"
        }), "test")
        // Only u3 gets a saved channel. Its remark "Aunt Carol" must replace the server's "Carol",
        // while Bob keeps his server name.
        ChannelRepository.saveChannel(WKChannel("u3", 1.toByte()).apply { channelName = "Carol"; channelRemark = "Aunt Carol" })

        val viewModel = ReadMsgMembersViewModel()
        viewModel.initialize("m-1")
        // Idles the main looper until the first load ends or 10 s pass, the same loop as
        // LocalApiServer.settle.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value.isInitialLoading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("Bob", "Aunt Carol"), viewModel.uiState.value.items.map { it.name })
        assertEquals(false, viewModel.uiState.value.hasMore)
        // The trailing space is the empty GET body in the recorded call. single() shows one page
        // was fetched, which matches hasMore being false.
        assertEquals("GET /v1/message/m-1/receipt ", server.calls.single())
    }
}
