/*
 * Shows the circles the current user has joined as a paged list, with a join button and a share
 * button on each row. A change to the view model's page index clears the old list on page 1 and
 * fetches. Each new list from latestDataList then either replaces the adapter contents (page 1) or
 * is appended, and a null list only stops the refresh spinners. Event-bus messages remove a circle
 * the user exited, or reset the list after a circle is created. The first refresh is started once,
 * at the end of initObserver.
 */
package com.chat.wkcircle.ui.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.capability.choosechat.ChooseChatResultCallback
import com.chat.base.capability.choosechat.ChooseChatSender
import com.chat.base.kotlin.StatusConst
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.circle.databinding.FragmentCircleMyJoinBinding
import com.chat.uikit.R
import com.chat.wkcircle.adapter.CircleMyJoinAdapter
import com.chat.wkcircle.base.CircleBaseFragment
import com.chat.wkcircle.msg.WKCircleContent
import com.chat.wkcircle.ui.CircleDetailActivity
import com.chat.wkcircle.viewmodel.MyJoinViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.utils.ToastUtils

class CircleMyJoinFragment : CircleBaseFragment<FragmentCircleMyJoinBinding, MyJoinViewModel>()  {
    /**
     * Set once and never cleared, so triggerInitialRefreshIfNeeded starts a refresh at most once
     * for each fragment instance.
     */
    private var hasTriggeredInitialRefresh = false

    /**
     * Created on first access. The diff callback lets setDiffNewData in updateFirstPageList work
     * out which rows changed instead of rebinding everything.
     */
    private val circleMyJoinAdapter: CircleMyJoinAdapter by lazy {
        CircleMyJoinAdapter(lifecycleScope)
            .apply {
                setEmptyView(com.chat.circle.R.layout.empty_layout)
                setDiffCallback(CircleMyJoinAdapter.DiffCallback())
            }
    }

    companion object {
        fun newInstance() = CircleMyJoinFragment()
    }

    override fun initView() {
        with(binding) {
            // Setup adapter
            recyclerView.adapter = circleMyJoinAdapter

            // Setup refresh layout
            refreshLayout.setEnableLoadMore(true)
        }
    }

    override fun initClick() {
        circleMyJoinAdapter
            .addChildClickViewIds(com.chat.circle.R.id.joinButton, com.chat.circle.R.id.shareButton)
        // The position indexes the adapter's current data, which removeCircleItem can shrink.
        circleMyJoinAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = circleMyJoinAdapter.getItem(position)
            when (view.id) {
                com.chat.circle.R.id.joinButton -> {
                    // For a banned circle the join button opens the exit confirmation, and the
                    // return skips opening the detail screen.
                    if (item.ban == CircleConst.Ban.Yes.type) {
                        showExitDialog(item, position)
                        return@setOnItemChildClickListener
                    }

                    go2CircleDetail(item.circle_no, position)
                }
                com.chat.circle.R.id.shareButton -> {
                    go2Share(
                        circleNo = item.circle_no,
                        name = item.name,
                        synopsis = item.synopsis,
                        coverPath = item.cover_path,
                        memberCount = item.member_count.toLong()
                    )
                }
            }
        }
    }

    override fun initObserver() {
        // Observe page index changes
        viewModel.pageIndex.observe(viewLifecycleOwner) { page ->
            if (page == 1) {
                // Page 1 means a new first page, so the old rows are dropped. setNoMoreData(false)
                // turns load-more back on if an earlier page had reported the end.
                viewModel.latestDataList.value?.clear()
                binding.refreshLayout.setNoMoreData(false)
            }
            viewModel.fetchMyCircleList()
        }

        // Observe data list changes
        viewModel.latestDataList.observe(viewLifecycleOwner) { list ->
            list?.let {
                // The branch follows the page index when the list arrives. For example, page 1
                // replaces every row, while page 3 appends its rows and stops only the load-more
                // spinner.
                when (viewModel.pageIndex.value) {
                    1 -> updateFirstPageList(it)
                    else -> {
                        circleMyJoinAdapter.addData(it)
                        binding.refreshLayout.finishLoadMore()
                    }
                }
            } ?: run {
                // A null list leaves the adapter untouched and just ends both spinners.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
        }

        // Observe exit circle events
        LiveEventBus.get<String>("退出圈子成功-圈子编号")
            .observe(viewLifecycleOwner) { circleNo ->
                if (removeCircleItem(circleNo)) {
                    // Posted only when a matching row was removed. A blank number, or a circle
                    // that isn't in this list, posts nothing.
                    LiveEventBus.get<Boolean>("退出圈子成功").post(true)
                }
            }

        // Observe status changes
        viewModel.status.observe(viewLifecycleOwner) { status ->
            when (status) {
                StatusConst.Status.ExitSuccess -> {
                    ToastUtils.showToast(requireContext(),getString(com.chat.circle.R.string.circle_exst_confirm_success))
                }
                else -> Unit
            }
        }

        viewModel.shareSentCount.observe(viewLifecycleOwner) { sentCount ->
            if (sentCount != null && sentCount > 0) {
                WKToastUtils.getInstance().showToastNormal(getString(R.string.batch_forward_sent_count, sentCount))
            }
        }
        // Observe circle creation events
        getEvent<Boolean>("创建圈子成功")?.observe(viewLifecycleOwner) {
            // Resets through the view model instead of the refresh layout, so no pull-down
            // animation is shown.
            silentRefreshData()  // 重置所有数据和分页
        }
        // Trigger initial data refresh
        triggerInitialRefreshIfNeeded()
    }

    private fun updateFirstPageList(list: MutableList<CircleMyCircleListModel.CircleManageItem>) {
        // The copy keeps the adapter's rows separate from the view model's list, which is cleared
        // in place on the next page-1 load.
        circleMyJoinAdapter.setDiffNewData(ArrayList(list))
        binding.refreshLayout.finishRefresh()
        binding.layoutEmpty.emptyView.visibility =
            if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun removeCircleItem(circleNo: String): Boolean {
        if (circleNo.isBlank()) return false

        val currentList = circleMyJoinAdapter.data
        // Only the first row with this circle number is found, and -1 means no match.
        val position = currentList.indexOfFirst { it.circle_no == circleNo }

        if (position >= 0) {
            // 使用 removeAt 移除指定位置的项
            circleMyJoinAdapter.removeAt(position)
            // 更新空视图显示状态
            binding.layoutEmpty.emptyView.visibility =
                if (circleMyJoinAdapter.data.isEmpty()) View.VISIBLE else View.GONE
            return true
        }

        return false
    }

    private fun go2CircleDetail(circleNo: String, position: Int) {
        CircleDetailActivity.start(requireContext(), circleNo, position)
    }

    private fun go2Share(circleNo: String, name: String, synopsis: String, coverPath: String, memberCount: Long) {
        val content = WKCircleContent().apply {
            this.circleNo = circleNo
            this.name = name
            this.synopsis = synopsis
            this.coverPath = coverPath
            this.memberCount = memberCount
            // The share number is left empty, and myid records the current user as the sharer.
            this.shareNo = ""
            this.myid = UserSpUtils.getUid()
        }
        val request = ChooseChatRequest().apply {
            messageContents = listOf(content)
            isShareCircle = true
            // Used when the chooser sends the message itself. In that case the result is marked
            // handledInChooser and the callback below does nothing.
            chooserSender = ChooseChatSender { selectedChannels ->
                viewModel.shareCirclesInChooser(selectedChannels, content)
            }
        }

        ChooseChatCapabilityManager.showForward(
                request,
                ChooseChatResultCallback { result ->
                    if (!result.handledInChooser) {
                        // Null channels count as an empty selection, so nothing is shared.
                        val selectedChannels = result.selectedChannels ?: emptyList()
                        if (selectedChannels.isNotEmpty()) {
                            viewModel.shareCircles(selectedChannels, content)
                        }
                    }
                }
            )
    }

    private fun showExitDialog(item: CircleMyCircleListModel.CircleManageItem, position: Int) {
        // Fills the circle name into the confirmation string resource.
        val title = getString(com.chat.circle.R.string.circle_exst_confirm).format(item.name)
        showDialog(title, "") {
            // Runs only inside the block given to showDialog. The position goes with the circle
            // number to the view model.
            viewModel.exitCircle(item.circle_no, position)
        }
    }

    fun refreshData() {
        // Skipped while the fragment isn't attached, so the binding is never touched then.
        if (!isAdded) return
        // Asks the refresh layout to start a visible refresh, with 200 passed as its delay.
        binding.refreshLayout.autoRefresh(200)
    }

    private fun triggerInitialRefreshIfNeeded() {
        if (hasTriggeredInitialRefresh || !isAdded) return
        hasTriggeredInitialRefresh = true
        refreshData()
    }

    /**
     * 静默刷新数据，不显示刷新动画
     */
    private fun silentRefreshData() {
        if (!isAdded) return
        // Resets the view model's data first, then sets page 1 last, so the next fetch counts as a
        // first page and replaces the list.
        viewModel.refresh() // 重置数据
        viewModel.updatePageIndex(1) // 重置页码
    }
}
