/*
 * Shows the members of one circle so the user can pick ordinary members and promote them to
 * managers. The circle item arrives as an Intent extra, and `initView` stores it in the view model
 * and fetches the first page. Changes to the page index, the incoming data and the check mode
 * reach the screen through LiveData observers, which keep the adapter and refresh layout in step.
 * The title bar's third right button first switches into check mode and then, once members are
 * ticked, confirms the selection and sends it to `addManager`.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.ext.click
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleAddManagerBinding
import com.chat.wkcircle.adapter.CircleAddManagerAdapter
import com.chat.wkcircle.viewmodel.AddManagerViewModel

class CircleAddManagerActivity :
    BaseActivity<ActivityCircleAddManagerBinding, AddManagerViewModel>() {

    private val addManagerAdapter: CircleAddManagerAdapter by lazy { createAddManagerAdapter() }

    companion object {
        private const val TAG: String = "CircleAddManagerActivity"
        /**
         * The item is stored under the `TAG` key, which `initView` reads back.
         * `FLAG_ACTIVITY_NEW_TASK` lets a non-Activity context start the screen.
         */
        fun start(context: Context, item: CircleMyCircleListModel.CircleManageItem) {
            val intent = Intent(context, CircleAddManagerActivity::class.java)
            intent.putExtra(TAG, item)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun initObserver() {
        viewModel.pageIndex.observe(this, ::onPageIndexChanged)
        viewModel.latestDataList.observe(this, ::onLatestDataChanged)
        viewModel.checkMode.observe(this, ::onCheckModeChanged)

        // Every edit, deletions included, runs `search`, which resets paging and check mode.
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                search(s.toString())

            }

        })

        // The screen closes when this Boolean event fires, whatever value it carries.
        getEvent<Boolean>("\u6dfb\u52a0\u7ba1\u7406\u5458\u6210\u529f")?.observe(this, ::onAddManagerSuccess)

        viewModel.hasMore.observe(this, ::onHasMoreChanged)
    }

    override fun initClick() {
        titleBar.rightBtn3.click {
            onRightBtn3Click(it)
        }

        addManagerAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClicked(adapter, view, position)
        }
        // Pull-to-refresh restarts at page 1, and load-more moves to the next page. The fetch
        // itself runs from the `pageIndex` observer.
        binding.refreshLayout.setOnRefreshListener { viewModel.updatePageIndex(1) }
        binding.refreshLayout.setOnLoadMoreListener { viewModel.plusPageIndex() }
    }

    override fun initView() {
        binding.recyclerView.adapter = addManagerAdapter
        // Sets a fixed 60-pixel bottom padding. Because `clipToPadding` is off, the rows scroll
        // through that padding, so the last row can rise above the bottom edge.
        binding.recyclerView.setPadding(binding.recyclerView.paddingLeft, binding.recyclerView.paddingTop, binding.recyclerView.paddingRight, 60)
        binding.recyclerView.clipToPadding = false
        val item = intent.getParcelableExtra<CircleMyCircleListModel.CircleManageItem>(TAG)
        item?.let {
            viewModel.circleManageItem.value = it
            viewModel.fetchMemberList(it.circle_no)
        }


    }

    private fun createAddManagerAdapter(): CircleAddManagerAdapter {
        return CircleAddManagerAdapter().apply {
            setEmptyView(R.layout.empty_layout)
        }
    }

    private fun onAddManagerSuccess(isAdd: Boolean) {
        finish()
    }

    private fun onHasMoreChanged(hasMore: Boolean) {
        binding.refreshLayout.setEnableLoadMore(hasMore)
    }

    /**
     * Page 1 replaces the whole list and shows or hides the empty view. Later pages are appended.
     * For example, refresh, then load-more, gives `setList(page1)` and then `addData(page2)`.
     */
    private fun onLatestDataChanged(members: MutableList<CircleMemberListModel.CircleMemberItem>?) {
        members?.let {
            val pageIndex = viewModel.pageIndex.value
            if (pageIndex == 1) {
                addManagerAdapter.setList(it)
                binding.refreshLayout.finishRefresh(100)
                binding.layoutEmpty.emptyView.visibility =
                    if (it.isEmpty()) View.VISIBLE else View.GONE
            } else {
                addManagerAdapter.addData(it)
                binding.refreshLayout.finishLoadMore()
            }
        }
    }

    private fun onRightBtn3Click(v: View) {
        // The `!!` throws if `checkMode` holds no value yet. The first tap only enters check mode,
        // and a tap while in check mode confirms.
        if (viewModel.checkMode.value!!) {
            confirmAddManager()
        } else {
            viewModel.checkMode.value = true
        }
    }

    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // In check mode, only members whose role is `MEMBER` toggle. The button is then enabled
        // only while some row is checked.
        if (viewModel.checkMode.value!!) {
            val item = addManagerAdapter.getItem(position)
            if (item.circle_role == CircleConst.Role.MEMBER.type) {
                item.checked = !item.checked
                addManagerAdapter.notifyItemChanged(position)
            }
            titleBar.setRightBtn3Enabled(addManagerAdapter.data.any { it.checked })
        } else {
            RouterManager.openUserDetail(
                UserDetailMenu(
                    this,
                    addManagerAdapter.getItem(position).uid,
                    "",
                    viewModel.circleManageItem.value?.circle_no,
                    false
                )
            )
        }
    }


    /**
     * Entering check mode disables the button until something is ticked. Non-member rows get no
     * checkbox and are marked `showAlpha`. Leaving check mode clears both flags on every row.
     */
    private fun onCheckModeChanged(isCheckMode: Boolean) {
        titleBar.setRightBtn3Enabled(isCheckMode.not())
        titleBar.setRightBtn3Text(
            if (isCheckMode) getString(R.string.circle_finish) else getString(R.string.circle_edit)
        )
        addManagerAdapter.data.forEach {
            it.showCheck = true
            if (isCheckMode) {
                if (it.circle_role != CircleConst.Role.MEMBER.type) {
                    it.showCheck = false
                    it.showAlpha = true
                }
            } else {
                it.showCheck = false
                it.showAlpha = false
            }
        }
        addManagerAdapter.notifyDataSetChanged()
    }

    /**
     * Filters again by role, so a checked non-member is never submitted. With nothing selected, no
     * dialog appears. Picking members A and B formats the message with "A" and "2".
     */
    private fun confirmAddManager() {
        val data = addManagerAdapter.data
        val list = mutableListOf<CircleMemberListModel.CircleMemberItem>()
        data.forEach {
            if (it.checked && it.circle_role == CircleConst.Role.MEMBER.type) {
                list.add(it)
            }
        }
        if (list.isNotEmpty()) {
            var nameStr = String.format(
                getString(R.string.circle_select_add_manager), list[0].name, list.size.toString()
            )
            showCancelConfirmDialog(nameStr,
                ok = {
                    submitAddManager(list)
                })
        }
    }

    private fun submitAddManager(list: MutableList<CircleMemberListModel.CircleMemberItem>) {
        viewModel.addManager(list)
    }

    /**
     * Runs on every page index change. For page 1 it also clears the cached list and re-enables
     * load-more, so an earlier "no more data" state doesn't block the new query.
     */
    private fun onPageIndexChanged(index: Int?) {
        if (index != null && index == 1) {
            viewModel.latestDataList.value?.clear()
            binding.refreshLayout.setNoMoreData(false)
        }
        viewModel.fetchMemberList(viewModel.circleManageItem.value?.circle_no)
    }

    private fun search(text: String) {
        // Refresh is turned off while a keyword is typed and turned back on when the field is
        // empty.
        if (text.isNotEmpty()) {
            binding.refreshLayout.setEnableRefresh(false)
        } else {
            binding.refreshLayout.setEnableRefresh(true)
        }
        viewModel.checkMode.value = false
        viewModel.keyword = text
        viewModel.updatePageIndex(1)
    }

    /**
     * Enabled outside check mode. In check mode, or when the mode is unset, it is enabled only if
     * a checked `MEMBER` row exists.
     */
    private fun updateRight3Btn() {
        val checkMode = viewModel.checkMode.value
        val enable = if (checkMode != false) {
            addManagerAdapter.data.any {
                it.checked && it.circle_role == CircleConst.Role.MEMBER.type
            }
        } else {
            true
        }
        titleBar.setRightBtn3Enabled(enable)
    }


}
