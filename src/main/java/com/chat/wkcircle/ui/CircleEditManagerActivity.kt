/*
 * Shows a circle's managers in a paged list, with the owner in a header, and lets the user demote
 * a manager back to a member. initView stores the passed circle item in the view model. The
 * observers in initObserver then drive the screen. Each change of pageIndex fetches a page.
 * latestDataList delivers that page, which either replaces the list (page 1) or is appended to it.
 * hasMore turns load-more on or off. A confirmed demotion calls editManager, and the row
 * disappears when an index arrives on the "移除管理员成功" bus event.
 */
package com.chat.wkcircle.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.entity.user.UserIdState
import com.chat.base.ext.click
import com.chat.base.help.VipStateHelp
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.router.RouterManager
import com.chat.base.router.UserDetailMenu
import com.chat.base.ui.components.AvatarView
import com.chat.base.views.ChannelSignViews
import com.chat.circle.R
import com.chat.circle.databinding.ActivityCircleEditManagerBinding
import com.chat.wkcircle.adapter.CircleEditManagerAdapter
import com.chat.wkcircle.viewmodel.EditManagerViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class CircleEditManagerActivity :
    BaseActivity<ActivityCircleEditManagerBinding, EditManagerViewModel>() {

    companion object {
        private const val TAG = "CircleEditManagerActivity"

        /**
         * Passes the item to the screen under the TAG key, which initView reads back.
         */
        fun start(
            context: Context,
            item: CircleMyCircleListModel.CircleManageItem
        ) {
            Intent(context, CircleEditManagerActivity::class.java).apply {
                putExtra(TAG, item)
                // NEW_TASK lets the screen be started from a Context that is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.run { context.startActivity(this) }
        }
    }

    /**
     * Created on first use, which is initView assigning it to the RecyclerView.
     */
    private val editManagerAdapter: CircleEditManagerAdapter by lazy {
        createAdapter()
    }

    private fun createAdapter() = CircleEditManagerAdapter()

    private fun updateHasMore(hasMore: Boolean) {
        if (hasMore) {
            binding.refreshLayout.setEnableLoadMore(true)
        } else {
            binding.refreshLayout.setEnableLoadMore(false)
        }
    }

    private fun onEditModeChanged(editMode: Boolean) {
        // Outside edit mode the button is always enabled. In edit mode it is enabled only if some
        // row is checked, e.g. three rows with none checked gives any() false, so the button is
        // disabled. A null data list also counts as enabled.
        val isSelected =
            if (!editMode) true else editManagerAdapter.data?.any { it.checked } != false
        titleBar.setRightBtn3Enabled(isSelected)

        titleBar.setRightBtn3Text(
            if (editMode) getString(R.string.circle_remove) else getString(
                R.string.circle_edit
            )
        )
        // Every row's checkbox visibility changes, so the whole list is redrawn.
        editManagerAdapter.data.forEach {
            it.showCheck = editMode
        }
        editManagerAdapter.notifyDataSetChanged()
    }

    private fun onMemberRemoved(index: Int?) {
        // The index comes from the removal bus event and must be non-null.
        editManagerAdapter.removeAt(index!!)
    }

    private fun onPageIndexChanged(pageIndex: Int?) {
        // Page 1 means a restart: the cached list is cleared and the no-more-data flag is reset so
        // load-more works again. Every page change, including page 1, leads to exactly one fetch.
        if (pageIndex == 1) {
            viewModel.latestDataList.value?.clear()
            binding.refreshLayout.setNoMoreData(false)
        }
        viewModel.fetchMemberList(viewModel.circleManageItem.value?.circle_no)
    }

    private fun onMembersLoaded(list: MutableList<CircleMemberListModel.CircleMemberItem>?) {
        list ?: return
        // A null list is ignored. Page 1 replaces the adapter data and ends the refresh. Any other
        // page, e.g. 3, is appended and ends load-more.
        if (viewModel.pageIndex.value == 1) {
            /*refresh*/
            editManagerAdapter.setList(list)
            // The refresh animation ends after a 100 ms delay.
            binding.refreshLayout.finishRefresh(100)
        } else {
            /*load more*/
            editManagerAdapter.addData(list)
            binding.refreshLayout.finishLoadMore()
        }
    }

    //处理短ID和靓号
    private fun bindIdView(
        view: TextView,
        state: UserIdState
    ) {
        view.text = "ID：${state.number}"
        // 如果显示好靓号，则隐藏普通ID
        view.visibility = if (state.isGoodNumber) View.GONE else View.VISIBLE
    }

    private fun onOwnerChanged(item: CircleMemberListModel.CircleMemberItem?) {
        // Does nothing until both an owner item and the header exist.
        item ?: return
        val headerLayout =
            editManagerAdapter.headerLayout ?: return
        val ivAvatar = headerLayout.findViewById<AvatarView>(R.id.ivAvatar)!!
        val ivBanned = headerLayout.findViewById<ImageView>(R.id.bannedimg)!!
        // An owner with status 0 or is_destroy 1 gets the banned icon instead of an avatar.
        // INVISIBLE keeps the avatar's space in the layout.
        if (item.status == 0 || item.is_destroy == 1) {
            ivBanned.setImageResource(R.mipmap.icon_banned)

            ivAvatar.visibility = View.INVISIBLE
            ivBanned.visibility = View.VISIBLE
        } else {
            ivAvatar.renderAvatar(
                uid = item.uid,
                channelType = 1.toByte(),
                userType = item.vip
            )

            ivAvatar.visibility = View.VISIBLE
            ivBanned.visibility = View.INVISIBLE
        }
        val tvName = headerLayout.findViewById<TextView>(R.id.tvName)!!
        // 设置昵称
        tvName.text = item.name
        VipStateHelp.setUserVipView(item.vip, tvName, R.color.textPrimaryColor)
        // Sign badges and the ID text are looked up through the activity view tree, not through
        // the header.
        showChannelSigns(item)
    }

    private fun onAddManagerSuccess(event: Boolean?) {
        // Setting page 1 triggers onPageIndexChanged, which reloads the list from the start after
        // a manager is added.
        viewModel.pageIndex.value = 1
    }

    private fun onMemberItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val uid = editManagerAdapter.getItem(position).uid
        RouterManager.openUserDetail(
            UserDetailMenu(
                this,
                uid,
                "",
                viewModel.circleManageItem.value?.circle_no,
                false
            )
        )
    }

    private fun onMemberItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only taps on the checkbox act. After confirmation the member's role is set to MEMBER,
        // and the row position is passed along with the uid.
        if (view.id == R.id.ivCheck) {
            showCancelConfirmDialog(
                String.format(
                    getString(R.string.circle_remove_manager),
                    editManagerAdapter.getItem(position).name
                ), confirmColor = R.color.red, yesListener = {
                    viewModel.editManager(
                        editManagerAdapter.getItem(position).uid,
                        CircleConst.Role.MEMBER.type, position
                    )
                })
        }
    }

    private fun go2SelectManager() {
        // Needs circleManageItem, which initView sets only when the intent carried the extra.
        val item = viewModel.circleManageItem.value!!
        CircleAddManagerActivity.start(this, item)
    }

    private fun showChannelSigns(item: CircleMemberListModel.CircleMemberItem) {
        val llSvg = findViewById<ViewGroup>(R.id.llSvgLayout)!!
        // The root of the included layout is accessed via its parent
        val rootView = llSvg.parent as View
        val ivId = rootView.findViewById<TextView>(R.id.ivId)!!

        ChannelSignViews.bindUser(
            group = llSvg,
            uid = item.uid,
            signs = item.sign_list_v2,
            shortNo = item.short_no,
            onIdStateChanged = { bindIdView(ivId, it) }, // Use existing logic to bind to TextView
        )
    }

    override fun initClick() {
        editManagerAdapter.addChildClickViewIds(R.id.ivCheck)
        editManagerAdapter.setOnItemChildClickListener { adapter, view, position ->
            onMemberItemChildClick(adapter, view, position)
        }
        editManagerAdapter.setOnItemClickListener { adapter, view, position ->
            onMemberItemClick(adapter, view, position)
        }
        // The add-manager click is attached only if the header has already been added by initView
        // when this runs.
        editManagerAdapter.headerLayout?.apply {
            findViewById<View>(R.id.llAddManager).click {
                go2SelectManager()
            }
        }
        // Pull-to-refresh restarts at page 1, and load-more advances the page. The fetch itself
        // happens in the pageIndex observer.
        binding.refreshLayout.setOnRefreshListener { viewModel.updatePageIndex(1) }
        binding.refreshLayout.setOnLoadMoreListener { viewModel.plusPageIndex() }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initObserver() {
        viewModel.circleOwnerItem.observe(this, ::onOwnerChanged)
        viewModel.pageIndex.observe(this, ::onPageIndexChanged)
        viewModel.apply {
            latestDataList.observe(this@CircleEditManagerActivity, ::onMembersLoaded)
            hasMore.observe(this@CircleEditManagerActivity, ::updateHasMore)
            editMode.observe(this@CircleEditManagerActivity, ::onEditModeChanged)
        }
        // If getEvent returns null, no listener is registered for the add-manager event.
        getEvent<Boolean>("添加管理员成功")?.observe(
            this,
            ::onAddManagerSuccess
        )
        // The event carries the adapter index of the demoted manager.
        LiveEventBus.get<Int>("移除管理员成功").observe(this, ::onMemberRemoved)
    }

    override fun initView() {
        //群管理者
        binding.recyclerView.adapter = editManagerAdapter
        val header =
            layoutInflater.inflate(R.layout.head_layout_edit_manager, null)
        editManagerAdapter.addHeaderView(header)
        // Adds 60 px of bottom padding. Turning clipToPadding off lets rows scroll into that
        // padding, so the last row can move clear of the bottom edge.
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingRight,
            60
        )
        binding.recyclerView.clipToPadding = false
        val item = intent.getParcelableExtra<CircleMyCircleListModel.CircleManageItem>(TAG)
        // Without the extra, circleManageItem stays unset, so fetches get a null circle_no and
        // go2SelectManager would fail on its non-null assertion.
        if (item != null) {
            viewModel.circleManageItem.value = item
        }
    }
}
