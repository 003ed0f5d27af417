/*
 * A member picker driven by two intent extras, which initPresenter stores before initData reads
 * groupId. initData fills the list from the locally stored group members with status 1 and role 0,
 * leaving out the current user. Each click flips an entity's isChecked and rebuilds the selection
 * strip from all checked entries. The right-hand button sends the selected uids to the presenter
 * call that matches type. The presenter reports success through refreshData, which closes the
 * screen; in the blacklist case it first posts the group id on the event bus.
 */
package com.chat.groupmanage.ui

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.group.GroupForbiddenTime
import com.chat.base.base.WKBaseActivity
import com.chat.base.util.UserSpUtils
import com.chat.groupmanage.R
import com.chat.groupmanage.adapter.ChooseNormalMemberAdapter
import com.chat.groupmanage.adapter.SelectedMemberAdapter
import com.chat.groupmanage.databinding.ActChooseMemberLayoutBinding
import com.chat.groupmanage.entity.GroupMemberEntity
import com.chat.groupmanage.service.GroupManageContract
import com.chat.groupmanage.service.GroupManagePresenter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import dagger.hilt.android.AndroidEntryPoint

/**
 * Chooses ordinary members of a group (extra "groupId"): not the owner or managers, not the user,
 * not already blacklisted. "type" 1 puts the chosen members on the group's blacklist, 2 makes them
 * managers, 3 hands the group to the (first) chosen member.
 */
@AndroidEntryPoint
class ChooseNormalMembersActivity : Hilt_ChooseNormalMembersActivity<ActChooseMemberLayoutBinding>(),
    GroupManageContract.GroupManageView {

    private lateinit var presenter: GroupManagePresenter
    private val adapter = ChooseNormalMemberAdapter()
    private val selectedAdapter = SelectedMemberAdapter()
    private var groupId = ""
    private var type = 0

    override fun getViewBinding(): ActChooseMemberLayoutBinding =
        ActChooseMemberLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView?) {
        // Type 1 shows the blacklist title; every other type, transfer of ownership included,
        // shows the group manager title.
        titleTv?.setText(if (intent.getIntExtra("type", 0) == TYPE_BLACKLIST) R.string.black_list else R.string.group_manager)
    }

    override fun getRightTvText(textView: TextView?): String = getString(R.string.sure)

    override fun rightLayoutClick() {
        // The strip's data holds exactly the checked members, so it is the selection.
        val uids = selectedAdapter.data.map { it.channelMember.memberUID }
        // With nothing selected the button does nothing and the screen stays open.
        if (uids.isEmpty()) return
        // An unknown type, such as 0 when the extra is missing, matches no branch, so nothing is
        // sent.
        when (type) {
            // "add" is the action string that addBlacklistMembers receives.
            TYPE_BLACKLIST -> presenter.addBlacklistMembers(groupId, "add", uids)
            // The presenter's removeBlacklistMembers is the call that adds group managers.
            TYPE_ADD_MANAGER -> presenter.removeBlacklistMembers(groupId, uids)
            // Only the first selected uid is used; any further selections are ignored.
            TYPE_TRANSFER_OWNER -> presenter.transferGroupOwner(groupId, uids.first())
        }
    }

    override fun initPresenter() {
        groupId = intent.getStringExtra("groupId").orEmpty()
        type = intent.getIntExtra("type", 0)
        presenter = GroupManagePresenter(this, lifecycleScope)
    }

    override fun initView() {
        // The list is fixed for the screen's life, with no pull to refresh and no load more.
        wkVBinding.refreshLayout.setEnableRefresh(false)
        wkVBinding.refreshLayout.setEnableLoadMore(false)
        initAdapter(wkVBinding.recyclerView, adapter)
        wkVBinding.selectUserRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        wkVBinding.selectUserRecyclerView.adapter = selectedAdapter
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.data[position]
            // Flipping the shared entity means the strip built below sees the change.
            entity.isChecked = !entity.isChecked
            adapter.notifyItemChanged(position)
            // Rebuilt from the whole list each time, so the strip follows list order, not click
            // order: ticking C then A shows A before C.
            selectedAdapter.setList(adapter.data.filter { it.isChecked })
        }
    }

    override fun initData() {
        val me = UserSpUtils.getUid()
        // Role 0 leaves out the owner and managers. The user's own uid is dropped so they cannot
        // choose themselves.
        adapter.setList(
            ChannelMembersDbManager.getInstance().getByStatus(groupId, WKChannelType.GROUP, STATUS_NORMAL)
                .filter { it.role == 0 && it.memberUID != me }
                .map { GroupMemberEntity(it) }
        )
    }

    override fun forbiddenTimeList(list: List<GroupForbiddenTime>) {
    }

    override fun refreshData(scene: Int) {
        // The group's blacklist screen below reloads its list.
        if (type == TYPE_BLACKLIST) LiveEventBus.get<Any>("更新黑名单").post(groupId)
        // Every success closes the picker, whatever the scene value.
        finish()
    }

    override fun hideLoading() {
    }

    companion object {
        const val TYPE_BLACKLIST = 1
        const val TYPE_ADD_MANAGER = 2
        const val TYPE_TRANSFER_OWNER = 3
        private const val STATUS_NORMAL = 1
    }
}
