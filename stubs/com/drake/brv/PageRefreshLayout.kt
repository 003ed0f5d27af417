// Stand-in for BRV (com.github.liangjingkanji:BRV), which no registry serves: a SmartRefreshLayout that counts
// pages: refresh starts again at the first page, load-more goes to the next; finish() ends both.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

open class PageRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SmartRefreshLayout(context, attrs) {

    var startIndex = 1
    var index = startIndex

    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null
    private var onLoadMore: (PageRefreshLayout.() -> Unit)? = null

    init {
        setOnRefreshListener {
            index = startIndex
            onRefresh?.invoke(this)
        }
        setOnLoadMoreListener {
            (onLoadMore ?: onRefresh)?.invoke(this)
        }
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onRefresh = block
        return this
    }

    fun onLoadMore(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onLoadMore = block
        return this
    }

    /** Ends a refresh or load-more; on success the next load-more asks for the next page. */
    fun finish(success: Boolean = true, hasMore: Boolean = true) {
        if (success) index += 1
        finishRefresh(success)
        if (hasMore) finishLoadMore(success) else finishLoadMoreWithNoMoreData()
    }

    /** Same as finish(): the content is shown. */
    fun showContent(hasMore: Boolean = true) = finish(true, hasMore)
}
