/*
 * Shows a paged, searchable list of a circle's members and lets the user switch into a check mode
 * to pick members and remove them. The circle item arrives in the start intent and is stored in
 * the view model. Loading is driven by the view model's page index: its observer fetches members,
 * and the latest-data observer either replaces the list (page 1) or appends to it. The check-mode
 * value flips the title button between edit and remove and sets each row's check and dim flags,
 * while search, pull-to-refresh and a successful invite all restart from page 1.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.ext.click
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.base.util.UserSpUtils
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleMemberRemoveBinding
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity
import com.chat.wkcircle.adapter.CircleMemberRemoveAdapter
import com.chat.wkcircle.viewmodel.MemberRemoveViewModel

class CircleMemberRemoveActivity :
    BaseActivity<ActivityCircleMemberRemoveBinding, MemberRemoveViewModel>() {


    override fun initView() {
        binding.recyclerView.adapter = memberRemoveAdapter
        // setPadding takes pixels, so this is 60 px of bottom space; with clipToPadding off, rows
        // scroll through that space and the last row can rise above the bottom edge.
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            60
        )
        binding.recyclerView.clipToPadding = false

        // Without this extra circleManageItem stays empty: the invite button then does nothing,
        // and entering check mode throws at the non-null assertion in onCheckModeChanged.
        intent.getParcelableExtra<CircleMyCircleListModel.CircleManageItem?>(TAG)?.let {
            viewModel.circleManageItem.value = it
        }
    }

    override fun initClick() {
        titleBar.rightBtn3.click {
            // The first tap enters check mode, and a tap while already in it asks for removal
            // confirmation; checkMode must hold a value before this runs, or the assertion throws.
            if (!viewModel.checkMode.value!!) {
                viewModel.checkMode.value = true
            } else {
                confirmRemove()
            }
        }
        memberRemoveAdapter.addChildClickViewIds(R.id.ivCheck)

        binding.llInviteMember.click {
            viewModel.circleManageItem.value?.circle_no?.let {
                startActivity(Intent(
                    this@CircleMemberRemoveActivity,
                    ChooseContacts2Activity::class.java
                ).apply {
                    putExtra("type", 4)
                    putExtra("maxSelectCount", 9)
                    putExtra("circleNo", it)
                })
            }
        }

        // In check mode a tap toggles selection, but the current user, the owner and admins are
        // returned early, so they can never be checked; outside check mode the tap opens the
        // member's detail page with the circle number and role.
        memberRemoveAdapter.setOnItemClickListener { adapter, view, position ->
            if (viewModel.checkMode.value == true) {
                val item = memberRemoveAdapter.getItem(position)

                if (item.uid == UserSpUtils.uid) return@setOnItemClickListener

                if (item.circle_role == CircleConst.Role.OWNER.type) return@setOnItemClickListener

                if (item.circle_role == CircleConst.Role.ADMIN.type) return@setOnItemClickListener

                item.checked = !item.checked
                memberRemoveAdapter.notifyItemChanged(position)

                // The remove button is enabled only while at least one row is checked, so
                // unchecking the last checked row disables it again.
                titleBar.setRightBtn3Enabled(memberRemoveAdapter.data.any { it.checked })
            } else {
                RouterManager.openUserDetail(
                    UserDetailMenu(
                        this,
                        memberRemoveAdapter.getItem(position).uid,
                        "",
                        viewModel.circleManageItem.value?.circle_no,
                        true,
                        memberRemoveAdapter.getItem(position).circle_role.toString()
                    )
                )
            }
        }
        // Refresh and load-more only change the page index; the pageIndex observer performs the
        // actual fetch.
        binding.refreshLayout.setOnRefreshListener { viewModel.updatePageIndex(1) }
        binding.refreshLayout.setOnLoadMoreListener { viewModel.plusPageIndex() }
    }

    override fun initObserver() {
        viewModel.pageIndex.observe(this, ::onPageIndexChanged)
        viewModel.latestDataList.observe(this, ::onLatestDataListChanged)
        viewModel.checkMode.observe(this, ::onCheckModeChanged)
        viewModel.status.observe(this, ::onStatusChanged)
        binding.etSearch.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
               search(editable.toString())
            }
        })
        viewModel.hasMore.observe(this, ::onHasMoreChanged)
        getEvent<Boolean>("邀请圈子成员成功")?.observe(this, ::onInviteSuccess)
    }


    /**
     * Outside check mode the button (edit) is always enabled; inside it, it is enabled only when
     * some row is checked.
     */
    private fun onCheckModeChanged(checkMode: Boolean) {
        titleBar.setRightBtn3Enabled(!checkMode || memberRemoveAdapter.data.any { it.checked })
        titleBar.setRightBtn3Text(getString(if (checkMode) R.string.circle_remove else R.string.circle_edit))

        // In check mode, members the current user may not remove are dimmed
        memberRemoveAdapter.data.forEach {
            if (!checkMode) {
                it.showAlpha = false
                it.showCheck = false
            } else {
                it.showCheck = true
                if (it.circle_role == CircleConst.Role.OWNER.type) it.showAlpha = true
                // Any row whose role number is not greater than the user's own is dimmed: with the
                // user at role 1, rows at roles 0 and 1 are dimmed and a row at role 2 is not.
                if (viewModel.circleManageItem.value!!.circle_role >= it.circle_role) it.showAlpha =
                    true
                if (it.uid == UserSpUtils.uid) it.showAlpha = true
            }
        }

        // A full refresh is used because the flags on every item may have changed.
        memberRemoveAdapter.notifyDataSetChanged()
    }

    /**
     * A null list leaves both the adapter and the refresh indicators as they are.
     */
    private fun onLatestDataListChanged(items: List<CircleMemberListModel.CircleMemberItem>?) {
        items?.let {
            if (viewModel.pageIndex.value == 1) {
                memberRemoveAdapter.setList(items)
                binding.refreshLayout.finishRefresh(100)
                binding.layoutEmpty.emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            } else {
                memberRemoveAdapter.addData(items)
                binding.refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * Page 1 clears the cached list and re-arms the load-more footer before fetching, and every
     * page change fetches with the current circle number, which may be null.
     */
    private fun onPageIndexChanged(pageIndex: Int?) {
        if (pageIndex == 1) {
            viewModel.latestDataList.value?.clear()
            binding.refreshLayout.setNoMoreData(false)
        }
        viewModel.fetchMemberList(viewModel.circleManageItem.value?.circle_no)
    }

    private fun onHasMoreChanged(enable: Boolean) {
        if (enable) {
            binding.refreshLayout.setEnableLoadMore(true)
        } else {
            binding.refreshLayout.setEnableLoadMore(false)
        }
    }

    /**
     * Lazy creation gives initView and the click handlers the same adapter instance.
     */
    private val memberRemoveAdapter: CircleMemberRemoveAdapter by lazy {
        createMemberRemoveAdapter()
    }

    private fun createMemberRemoveAdapter(): CircleMemberRemoveAdapter {
        val adapter = CircleMemberRemoveAdapter()
        adapter.isUseEmpty = true
        adapter.setEmptyView(R.layout.empty_layout)
        adapter.setDiffCallback(CircleMemberRemoveAdapter.DiffCallback())
        return adapter
    }

    /**
     * A toast appears only for a failed status that carries a message.
     */
    private fun onStatusChanged(status: StatusConst.Status?) {
        if (status == StatusConst.Status.Failed) {
            status?.msg?.let {
                toast(it)
            }
        }
    }


    /**
     * Only the rows checked in check mode are passed to the view model for removal.
     */
    private fun removeCheckedMembers() {
        viewModel.removeMember(memberRemoveAdapter.data.filter { it.checked })
    }


    private fun confirmRemove() {
        val title = getString(R.string.circle_remove_confirm)
        showCancelConfirmDialog(title) {
            removeCheckedMembers()
        }
    }

    /**
     * After an invite the screen leaves check mode and reloads from page 1, so new members appear.
     */
    private fun onInviteSuccess(success: Boolean) {
        viewModel.checkMode.value = false
        viewModel.updatePageIndex(1)
    }

    /**
     * Pull-to-refresh is off while a keyword is present, and each text change leaves check mode,
     * stores the keyword and reloads page 1, so every keystroke triggers a fetch.
     */
    private fun search(keyword:String){
        if(keyword.isNotEmpty()){
            binding.refreshLayout.setEnableRefresh(false)
        }else{
            binding.refreshLayout.setEnableRefresh(true)
        }
        viewModel.checkMode.value = false
        viewModel.keyword = keyword
        viewModel.updatePageIndex(1)
    }

    companion object {
        /**
         * The key is shared by start and initView, and the new-task flag lets start be called with
         * a non-activity context.
         */
        private const val TAG = "CircleSelectPersonActivity"
        fun start(context: Context, item: CircleMyCircleListModel.CircleManageItem) {
            val intent = Intent(context, CircleMemberRemoveActivity::class.java)
            intent.putExtra(TAG, item)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
