/*
 * Shows the circles the user manages in a paged list that can refresh and load more. A change to
 * the view model's page index clears state on page 1 and starts a fetch. The fetched page arrives
 * through latestDataList and either replaces the list (page 1) or is appended to it. Success
 * events from other screens call silentRefreshData, which resets to page 1 without showing the
 * refresh animation. Tapping review or edit on a row opens the matching activity for that item.
 */
package com.chat.wkcircle.ui.fragment

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.kotlin.StatusConst
import com.chat.circle.R
import com.chat.circle.databinding.FragmentCircleMyManageBinding
import com.chat.wkcircle.adapter.CircleMyManageAdapter
import com.chat.wkcircle.base.CircleBaseFragment
import com.chat.wkcircle.ui.CircleEditActivity
import com.chat.wkcircle.ui.CircleReviewActivity
import com.chat.wkcircle.viewmodel.MyManageViewModel

class CircleMyManageFragment : CircleBaseFragment<FragmentCircleMyManageBinding, MyManageViewModel>() {

    // 圈子管理列表-我管理的
    private val circleManageAdapter by lazy { createAdapter() }
    /**
     * Lives on the fragment instance rather than the view, so a recreated view does not start the
     * first refresh again.
     */
    private var hasTriggeredInitialRefresh = false

    /**
     * The diff callback lets setDiffNewData update only the rows that changed, and the empty
     * layout shows when there are no rows.
     */
    private fun createAdapter(): CircleMyManageAdapter {
        return CircleMyManageAdapter(lifecycleScope).apply {
            setEmptyView(R.layout.empty_layout)
            setDiffCallback(CircleMyManageAdapter.DiffCallback())
        }
    }

    override fun initView() {
        binding.recyclerView.adapter = circleManageAdapter
        binding.refreshLayout.setEnableLoadMore(true)
    }

    override fun initObserver() {
        // These observers are tied to the view's lifecycle, so they stop when the view is
        // destroyed.
        viewModel.pageIndex.observe(viewLifecycleOwner, ::onPageIndexChanged)
        viewModel.latestDataList.observe(viewLifecycleOwner, ::onLatestDataChanged)
        viewModel.status.observe(viewLifecycleOwner, ::onStatusChanged)
        // The event observers use the fragment as owner, so they outlive the view;
        // silentRefreshData checks isAdded before acting.
        getEvent<Boolean>("创建圈子成功")?.observe(this, ::onCircleCreated)
        getEvent<Boolean>("审核成员进圈成功")?.observe(this, ::onMemberApproved)
        getEvent<Boolean>("拒绝成员进圈成功")?.observe(this, ::onMemberRejected)
        getEvent<Boolean>("解散圈子成功")?.observe(this, ::onCircleDissolved)
        getEvent<Boolean>("转让圈子成功")?.observe(this, ::onCircleTransferred)
        getEvent<Boolean>("更新圈子成功")?.observe(this, ::onCircleUpdated)
        getEvent<Boolean>("退出圈子成功")?.observe(this, ::onCircleExited)
        getEvent<Boolean>("圈子设置成功")?.observe(this, ::onCircleSettingsSaved)
        // Runs after all observers are registered, so the page-index change caused by the first
        // refresh is observed.
        triggerInitialRefreshIfNeeded()
    }

    override fun initClick() {
        // These ids must match the branches in onItemChildClick, or taps on those views are
        // ignored.
        circleManageAdapter.addChildClickViewIds(R.id.tvReview, R.id.tvEdit)
        circleManageAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    private fun onPageIndexChanged(index: Int?) {
        // Page 1 means a fresh load: the cached list is cleared and load-more is enabled again. A
        // null index skips this reset but still fetches.
        if (index == 1) {
            viewModel.latestDataList.value?.clear()
            binding.refreshLayout.setNoMoreData(false)
        }
        viewModel.fetchMyManageList()
    }

    private fun updateFirstPageList(list: List<CircleMyCircleListModel.CircleManageItem>) {
        // Copied into a new list so the adapter does not share the view model's list, which
        // onPageIndexChanged clears on the next page-1 load.
        circleManageAdapter.setDiffNewData(ArrayList(list))
        binding.refreshLayout.finishRefresh()
        binding.layoutEmpty.emptyView.isVisible = list.isEmpty()
    }

    private fun onCircleTransferred(value: Boolean?) {
        silentRefreshData()
    }

    private fun onMemberRejected(value: Boolean?) {
        silentRefreshData()
    }

    private fun onStatusChanged(status: StatusConst.Status?) {
        // Only errors are handled here, because successful loads stop the indicators in
        // onLatestDataChanged.
        if (status == StatusConst.Status.Error) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }
    }

    private fun onCircleDissolved(value: Boolean?) {
        silentRefreshData()
    }

    private fun go2Edit(item: CircleMyCircleListModel.CircleManageItem) {
        CircleEditActivity.start(requireContext(), item)
    }

    private fun onCircleUpdated(value: Boolean?) {
        silentRefreshData()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Assumes every adapter item is a CircleManageItem; any other type throws.
        val item = adapter.getItem(position) as CircleMyCircleListModel.CircleManageItem
        when (view.id) {
            R.id.tvReview -> go2Review(item)
            R.id.tvEdit -> go2Edit(item)
        }
    }

    private fun onCircleCreated(value: Boolean?) {
        silentRefreshData()
    }

    private fun onCircleExited(value: Boolean?) {
        silentRefreshData()
    }

    private fun onMemberApproved(value: Boolean?) {
        silentRefreshData()
    }

    private fun onCircleSettingsSaved(value: Boolean?) {
        silentRefreshData()
    }

    private fun go2Review(item: CircleMyCircleListModel.CircleManageItem) {
        CircleReviewActivity.start(requireContext(), item)
    }

    private fun onLatestDataChanged(list: MutableList<CircleMyCircleListModel.CircleManageItem>?) {
        if (list != null) {
            val pageIndex = viewModel.pageIndex.value
            // A null page index counts as a later page, so the data is appended.
            when (pageIndex == 1) {
                true -> updateFirstPageList(list)
                false -> {
                    circleManageAdapter.addData(list)
                    binding.refreshLayout.finishLoadMore()
                }
            }
        } else {
            // A null list only stops both indicators and leaves the rows unchanged.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }
    }

    fun refreshData() {
        if (!isAdded) {
            return
        }
        // Starts the layout's refresh animation after a 200 ms delay.
        binding.refreshLayout.autoRefresh(200)
    }

    private fun silentRefreshData() {
        if (!isAdded) {
            return
        }
        // Called before the index is set to 1, which makes the page-index observer fetch page 1.
        viewModel.refresh()
        viewModel.updatePageIndex(1)
    }

    private fun triggerInitialRefreshIfNeeded() {
        if (hasTriggeredInitialRefresh || !isAdded) {
            return
        }
        hasTriggeredInitialRefresh = true
        refreshData()
    }

    companion object {
        fun newInstance() = CircleMyManageFragment()
    }
}
