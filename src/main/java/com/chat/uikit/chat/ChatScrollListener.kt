package com.chat.uikit.chat

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.capability.reactionrender.ReactionRenderCapabilityManager
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.base.views.RecyclerListView
import com.chat.uikit.chat.kotlin.viewmodel.LoadMessageType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * RecyclerView 滚动监听器
 * 处理滚动状态变化、未读消息更新、分页加载触发、动画控制
 */
internal class ChatScrollListener(
    private val listView: RecyclerListView,
    private val chatActivity: ChatActivity,
    private val lastReportedSeq: Ref.IntRef
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
        super.onScrollStateChanged(recyclerView, state)

        // 更新是否显示历史消息标志
        val lastVisibleIndex = chatActivity.getLinearLayoutManager().findLastVisibleItemPosition()
        // When the list is empty, NO_POSITION (-1) < -1 is false, so isShowHistory stays false.
        chatActivity.isShowHistory = lastVisibleIndex < chatActivity.adapter.itemCount - 1
        Timber.d("addOnScrollListener onScrollStateChanged  当前状态 = $state  $lastVisibleIndex")

        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                ReactionRenderCapabilityManager.stopAnimation()
                val adapterCount = listView.adapter?.itemCount ?: 0

                // An empty adapter gives -1 == -1 here, so it counts as being at the bottom and
                // the new-message layout is hidden.
                if (lastVisibleIndex == adapterCount - 1) {
                    // 滚动到底部
                    if (chatActivity.redDot.get() != 0) {
                        // This only starts when redDot is non-zero. The coroutine is cancelled
                        // when the activity is destroyed.
                        chatActivity.lifecycleScope.launch(createCoroutineExceptionHandler()) {
                            handleScrollStateChanged(chatActivity)
                        }
                    }
                    chatActivity.showNewMsgLayout(View.GONE)
                } else {
                    chatActivity.showNewMsgLayout(View.VISIBLE)
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // 用户拖拽滚动
                if (!listView.canScrollVertically(-1) && !chatActivity.slideUp) {
                    // 滚动到顶部
                    Timber.d("addOnScrollListener SCROLL_STATE_DRAGGING  到达顶部${chatActivity.redDot}")
                }
            }
            else -> {
                // SCROLL_STATE_SETTLING 或其他状态
                // 当发生了惯性滑动，则完成所有提醒
                chatActivity.doneReminder(chatActivity.reminderIds.toList(), "onScrollStateChanged_other")
                Timber.d("onScrollStateChanged - clearUnread redDot = ${chatActivity.redDot}")
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val adapterCount = listView.adapter?.itemCount ?: 0
        val firstVisibleItem = chatActivity.getLinearLayoutManager().findFirstVisibleItemPosition()
        chatActivity.firsItemPosition = firstVisibleItem

        val lastVisibleItem = chatActivity.getLinearLayoutManager().findLastVisibleItemPosition()
        chatActivity.lastItemPosition = lastVisibleItem

        // 处理已读上报
        if (lastVisibleItem >= 0 && lastVisibleItem < chatActivity.adapter.data.size) {
            // The bounds check above skips NO_POSITION and any index beyond a data list that has
            // shrunk.
            val lastEntity =
                chatActivity.adapter.data[lastVisibleItem]
            lastEntity?.wkMsg?.let { msg ->
                val messageSeq = msg.messageSeq
                // Any change in seq counts. The dy != 0 check skips the zero-delta onScrolled
                // calls that RecyclerView makes after layout, so only real scrolls report here.
                if (Math.abs(messageSeq - lastReportedSeq.element) >= 1 && dy != 0) {
                    chatActivity.pinnedSharedViewModel.updateVisibleMessageSeq(messageSeq.toLong())
                    lastReportedSeq.element = messageSeq
                }

                // 初始化后首次滚动上报已读消息
                if (chatActivity.viewModel.currentLoadType() == LoadMessageType.InitShowNewMsg) {
                    // This runs even when dy is 0. Switching to Normal afterwards means it reports
                    // only once after init.
                    chatActivity.pinnedSharedViewModel.updateVisibleMessageSeq(messageSeq.toLong())
                    // 上报后将加载状态设为 Normal
                    chatActivity.viewModel.setLoadType(LoadMessageType.Normal)
                }
            }
        }

        // 处理顶部刷新
        if (firstVisibleItem <= 50) {
            // This runs within 50 items of the top. For example, firstVisibleItem 30 can show the
            // refresh loading.
            if (chatActivity.viewModel.hasMoreHistory() &&
                chatActivity.viewModel.isNotLoading() &&
                chatActivity.adapter.firstMsgOrderSeq != 1000L
            ) {
                chatActivity.showRefreshLoading()
            }
        }

        // 处理底部加载更多
        if (lastVisibleItem >= adapterCount - 50) {
            if (chatActivity.viewModel.hasMoreNewer() && chatActivity.viewModel.isNotLoading()) {
                // This runs within 50 items of the end. For example, with 200 items, a
                // lastVisibleItem of 150 or more can show the more loading.
                chatActivity.showMoreLoading(lastVisibleItem)
            }
        }

        // 处理底部未读消息布局显示
        if (lastVisibleItem == adapterCount - 1) {
            chatActivity.showNewMsgLayout(View.GONE)
        }
    }
}

/**
 * The list came to rest at the bottom with unread messages counted: they are all seen now, so the
 * channel is marked read and the unread counter and its views are cleared.
 */
suspend fun handleScrollStateChanged(self: ChatActivity) {
    self.clearUnreadInternal(self.redDot.get(), "onScrollStateChanged")
}
