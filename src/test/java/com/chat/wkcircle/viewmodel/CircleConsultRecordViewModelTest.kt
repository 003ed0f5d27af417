/*
 * Tests CircleConsultRecordViewModel against a LocalApiServer that hands out three queued replies
 * in order: a refusal, a page of 20 consulters and a page of 3. The first load fails and sets
 * hasInitialError, retry loads the full page with hasMore true, and loadNextPage appends the short
 * page and sets hasMore false. The recorded calls prove that exactly three GETs were made to the
 * consult page path.
 */
package com.chat.wkcircle.viewmodel

import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Who consulted a moment: pages from the server, a full page asks for more, a failed first load can be retried. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CircleConsultRecordViewModelTest {

    /**
     * Each request removes the next reply, whatever its path; a fourth request would find the
     * deque empty, and removeFirst then throws NoSuchElementException.
     */
    private val pages = ArrayDeque(listOf(
        """{"status":400,"msg":"busy"}""",
        page(0 until 20, next = 20),
        page(20 until 23, next = 23),
    ))
    @get:Rule
    val server = LocalApiServer { pages.removeFirst() }

    /**
     * Builds a page with one record per uid in the range and next_id as the cursor; 0 until 20
     * gives u0 to u19 with next_id 20.
     */
    private fun page(uids: IntRange, next: Int) =
        """{"status":200,"next_id":$next,"list":[${uids.joinToString(",") { """{"uid":"u$it","name":"N$it","sign_list_v2":[]}""" }}]}"""

    @Test
    fun aFailedFirstLoadIsRetriedAndAFullPageLeadsToTheNextUntilAShortOne() {
        val viewModel = CircleConsultRecordViewModel("m1")
        // The first request takes the status 400 reply, so no records arrive.
        server.settle { viewModel.uiState.value.hasInitialError }
        assertEquals(0, viewModel.uiState.value.records.size)

        // The retry takes the second reply, 20 records.
        viewModel.retry()
        server.settle { viewModel.uiState.value.records.size == 20 }
        // A page of 20 counts as full, so hasMore stays true.
        assertEquals(true, viewModel.uiState.value.hasMore)

        // This takes the third reply with 3 records, fewer than a full page.
        viewModel.loadNextPage()
        server.settle { viewModel.uiState.value.records.size == 23 }
        // 20 + 3 = 23 records, with u22 appended last.
        assertEquals("u22", viewModel.uiState.value.records.last().uid)
        assertEquals(false, viewModel.uiState.value.hasMore)
        // Failed load, retry and next page: three GETs with empty bodies and nothing else.
        assertEquals(List(3) { "GET /v1/circle/moment/consult/page " }, server.calls)
    }
}
