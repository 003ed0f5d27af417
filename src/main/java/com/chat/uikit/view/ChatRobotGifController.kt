/*
 * Shows a three-column grid of robot GIF results above an anchor view and loads it page by page
 * through RobotSyncCoordinator.inlineQuery. Call attachTo once before searching. The grid stays
 * hidden until a page returns results. search resets paging when the key or username changes.
 * Scrolling to the last item asks for the next offset with the same query. Each request records
 * queryVersion and drops its result if reset, dismiss or a newer query has bumped the counter.
 * Picking a GIF dismisses the grid and passes a WKGifContent to onGifSelected.
 */
package com.chat.uikit.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.api.entity.message.content.WKGifContent
import com.chat.api.result.ApiResult
import com.chat.base.utils.AndroidUtilities
import com.chat.base.views.CommonAnim
import com.chat.base.views.FullyGridLayoutManager
import com.chat.base.views.NoEventRecycleView
import com.chat.uikit.robot.RobotGIFAdapter
import com.chat.uikit.robot.entity.WKRobotGIFEntity
import com.chat.uikit.robot.service.RobotSyncCoordinator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatRobotGifController(
    private val context: Context,
    private val scope: () -> LifecycleCoroutineScope?,
    private val channelId: () -> String,
    private val channelType: () -> Byte,
    private val top: () -> Int,
    private val onGifSelected: (WKGifContent) -> Unit
) {
    private var recyclerView: NoEventRecycleView? = null
    private var headerView: View? = null
    private var adapter: RobotGIFAdapter? = null
    private var searchJob: Job? = null
    // Bumped on every new query so results of stale requests are dropped
    private var queryVersion = 0L
    /**
     * True while a request for the current query is in flight. It blocks duplicate page requests
     * from repeated scroll events.
     */
    private var loading = false
    private var hasMore = true
    /**
     * Offset of the next page from the last response. An empty offset means the first page.
     */
    private var offset = ""
    private var searchKey = ""
    private var username = ""

    fun attachTo(container: ViewGroup, anchorView: View) {
        // Repeated calls keep the first views and listeners.
        if (recyclerView != null) return

        val rv = NoEventRecycleView(context)
        val header = View(context)
        val gifAdapter = RobotGIFAdapter()

        recyclerView = rv
        headerView = header
        adapter = gifAdapter

        header.setBackgroundColor(Color.TRANSPARENT)
        rv.setLayoutManager(FullyGridLayoutManager(context, 3))
        rv.addOnScrollListener(rv.onScrollListener)
        rv.addIScrollListener { _, _ ->
            val manager = rv.layoutManager as? LinearLayoutManager
            // If the layout manager is not a LinearLayoutManager, the cast gives null and no
            // further pages load.
            val last = manager?.findLastCompletelyVisibleItemPosition() ?: return@addIScrollListener
            // The last item is fully visible, so this asks for the next page with the stored
            // query. search ignores the call while loading or once hasMore is false.
            if (manager.itemCount == last + 1) search(searchKey, username)
        }
        rv.setView(anchorView, header)
        gifAdapter.addHeaderView(header)
        gifAdapter.setOnItemClickListener { _, _, position ->
            val entity = gifAdapter.data.getOrNull(position)
            // Filler entities added by the grid arrangement can't be picked.
            if (entity == null || entity.isNull) return@setOnItemClickListener
            dismiss()
            onGifSelected(WKGifContent().apply {
                height = entity.height
                width = entity.width
                url = entity.url
            })
        }
        rv.visibility = View.GONE
        container.addView(rv)
        // Posted so that top() is read after the container has been laid out.
        rv.post { updateHeaderHeight() }
    }

    fun reset() {
        searchJob?.cancel()
        searchJob = null
        // Makes any response still in flight fail the version check, so it never touches the list.
        queryVersion++
        offset = ""
        searchKey = ""
        username = ""
        loading = false
        hasMore = true
    }

    fun dismiss() {
        reset()
        val rv = recyclerView
        if (rv != null && rv.visibility != View.GONE) CommonAnim.getInstance().hideTop2Bottom(rv)
        updateHeaderHeight()
    }

    fun isShowing(): Boolean = recyclerView?.let { it.visibility != View.GONE } == true
    fun isRecyclerAttached(): Boolean = recyclerView?.isAttachedToWindow == true

    fun search(searchKey: String, username: String) {
        // A changed key or username starts over at the first page and cancels the old request. The
        // state is cleared even if no scope is available below.
        if (searchKey != this.searchKey || username != this.username) {
            searchJob?.cancel()
            queryVersion++
            offset = ""
            hasMore = true
            loading = false
        }
        if (loading || !hasMore) return
        // Without a scope nothing starts, and loading stays false so a later call can retry.
        val lifecycleScope = scope() ?: return

        val requestVersion = queryVersion
        val requestedOffset = offset
        this.searchKey = searchKey
        this.username = username
        loading = true

        searchJob = lifecycleScope.launch {
            try {
                val response = when (val result = RobotSyncCoordinator.inlineQuery(
                    requestedOffset,
                    username,
                    searchKey,
                    channelId(),
                    channelType()
                )) {
                    is ApiResult.Success -> result.data
                    is ApiResult.Error -> null
                }
                // A stale or detached result is thrown away. An error result also returns here,
                // leaving offset and hasMore as they were so scrolling can retry.
                if (requestVersion != queryVersion || !isRecyclerAttached()) return@launch
                response ?: return@launch
                if (requestedOffset.isEmpty()) {
                    recyclerView?.scrollToPosition(0)
                    updateHeaderHeight()
                }
                val results = response.results.orEmpty()
                // Paging continues only while the server returns a non-empty next_offset.
                hasMore = !response.next_offset.isNullOrEmpty()
                offset = response.next_offset.orEmpty()
                if (results.isNotEmpty()) {
                    val existing = if (requestedOffset.isEmpty()) {
                        emptyList()
                    } else {
                        // Old fillers are removed so that only real GIFs are merged and arranged
                        // again with the new page.
                        adapter?.data.orEmpty().filterNot { it.isNull }
                    }
                    adapter?.setList(
                        RobotGifGridPolicy.arrange(existing + results, 3, ::createNullEntity)
                    )
                    recyclerView?.takeIf { it.visibility == View.GONE }?.let {
                        CommonAnim.getInstance().showBottom2Top(it)
                    }
                } else if (requestedOffset.isEmpty()) {
                    // A first page with no results empties the grid. An empty later page keeps
                    // what is shown.
                    adapter?.setList(emptyList())
                }
            } finally {
                // Only the current query clears loading. A cancelled older job must not unlock a
                // request that a newer query has started.
                if (requestVersion == queryVersion) loading = false
            }
        }
    }

    fun updateHeaderHeight() {
        headerView?.apply {
            // The header fills the space above the grid. With top() at 1200 px and dp(100f) at 200
            // px on a density-2 screen, the header is 1000 px.
            layoutParams.height = this@ChatRobotGifController.top() - AndroidUtilities.dp(100f)
            recyclerView?.setHeaderViewY(layoutParams.height)
        }
    }

    private fun createNullEntity(): WKRobotGIFEntity {
        return WKRobotGIFEntity().apply { isNull = true }
    }
}
