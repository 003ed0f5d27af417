/*
 * Robolectric tests fill the message database and drive SearchChatVideoViewModel through
 * initialize and loadMore, polling uiState until it settles. The first test stores 121 videos and
 * one text message in chat u9, plus one video in u8. It expects only u9's videos back, newest
 * first: a first page of 120 and a second page with the last one. The second test saves a group
 * marked forbidden and expects the forward action to be hidden.
 */
package com.chat.video

import android.os.Looper
import com.chat.api.MessageContentHelp
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsg
import com.chat.base.base.BaseApp
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A chat's video list: the stored video messages of that chat, newest first, a page at a time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class SearchChatVideoViewModelTest {

    /**
     * The database name includes the current time, so each test starts with an empty message
     * store.
     */
    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("video_history_${System.nanoTime()}") }

    /**
     * orderSeq is n × 1000 and timestamp grows with n, so a higher n is always newer. Type 5 gets
     * a video payload with a 65-second duration and a cover; any other type gets a text payload.
     */
    private fun msg(n: Int, channel: String, type: Int) = WKMsg().apply {
        clientMsgNO = "no-$channel-$n"; messageID = "m-$channel-$n"; messageSeq = n; orderSeq = n * 1000L
        channelID = channel; channelType = 1; fromUID = "u2"; this.type = type; timestamp = 1_700_000_000L + n
        content = if (type == 5) {
            """{"type":5,"url":"file/preview/video/$n.mp4","cover":"file/preview/cover/$n.jpg","second":65,"size":2048,"width":720,"height":1280}"""
        } else {
            """{"type":1,"content":"hi"}"""
        }
    }

    /**
     * Pumps the main looper every 20 ms until the condition holds or 10 seconds pass. A timeout
     * returns quietly, so it is the assertions after it that fail.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theChatsVideosAreListedNewestFirstAndAFullPageAsksForMore() {
        // Startup (ImInitializer) registers the message content types read back from the DB.
        MessageContentHelp.registerDefaultContents()
        // 121 videos fill one 120-item page with one left over. The text message and u8's video
        // must not appear.
        val stored = (1..121).map { msg(it, "u9", 5) } + msg(122, "u9", 1) + msg(1, "u8", 5)
        assertTrue(MsgDbManager.getInstance().insertMsgList(stored, "test"))
        val viewModel = SearchChatVideoViewModel()

        viewModel.initialize("u9", 1)
        settle { !viewModel.uiState.value.isLoading }
        val first = viewModel.uiState.value
        val newest = first.sections.flatMap { it.items }.first()
        // 120 items together with hasMore true is the full-page case that asks for more.
        assertEquals(120, first.sections.sumOf { it.items.size })
        assertTrue(first.hasMore)
        assertTrue(first.showForward)
        assertEquals("no-u9-121", newest.stableKey)
        assertTrue(newest.thumbnailUrl.endsWith("file/preview/cover/121.jpg"))
        assertTrue(newest.videoUrl.endsWith("file/preview/video/121.mp4"))
        // 65 seconds is shown as 1:05, with no leading zero on the minutes.
        assertEquals("1:05", newest.duration)

        viewModel.loadMore()
        // hasMore turning false marks the second page as loaded.
        settle { !viewModel.uiState.value.hasMore }
        val items = viewModel.uiState.value.sections.flatMap { it.items }
        assertFalse(viewModel.uiState.value.hasMore)
        // Comparing the full list checks all 121 keys, from newest to oldest, with none repeated
        // across the two pages.
        assertEquals((121 downTo 1).map { "no-u9-$it" }, items.map { it.stableKey })
    }

    @Test
    fun aMutedGroupsVideoListOffersNoForward() {
        // Group g9 is stored with forbidden set and has no messages, so only the forward flag is
        // under test.
        ChannelRepository.saveChannel(WKChannel("g9", 2.toByte()).apply { status = 1; forbidden = 1 })
        val viewModel = SearchChatVideoViewModel()

        viewModel.initialize("g9", 2)
        settle { !viewModel.uiState.value.isLoading }
        assertFalse(viewModel.uiState.value.showForward)
    }
}
