/*
 * The group management screen draws on three sources. The local channel record sets the five
 * switches, whose changes go through GroupManageViewModel.updateGroupSetting. The local member
 * table builds the owner and manager list. GroupManagePresenter handles manager removal. isOwner
 * is read once in initPresenter and decides the transfer row, the remove icons and the add-manager
 * row, so it must be set before initView builds the adapter. The manager list is rebuilt on
 * resume, on the presenter's refresh and on the bus event. Guide codes from both the view model's
 * and the presenter's flows go to GroupGuideManager.
 */
package com.chat.groupmanage.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.group.GroupForbiddenTime
import com.chat.base.ui.components.SwitchView
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.groupmanage.R
import com.chat.groupmanage.adapter.GroupManagerAdapter
import com.chat.groupmanage.databinding.ActGroupManageLayoutBinding
import com.chat.groupmanage.entity.GroupMemberEntity
import com.chat.groupmanage.service.GroupManageContract
import com.chat.groupmanage.service.GroupManagePresenter
import com.chat.groupmanage.viewmodel.GroupManageViewModel
import com.chat.wkvip.GroupGuideManager
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Group management (extra "groupId"): the group's switches (mute all, invite confirmation, adding
 * friends, temporary chats, history for new members), its owner and managers, the blacklist, the
 * members who left and the transfer of ownership.
 */
@AndroidEntryPoint
class GroupManageActivityKt : Hilt_GroupManageActivityKt<ActGroupManageLayoutBinding>(),
    GroupManageContract.GroupManageView {

    /**
     * Created on first access; initPresenter hands it the groupId.
     */
    private val viewModel by lazy { ViewModelProvider(this)[GroupManageViewModel::class.java] }
    private lateinit var presenter: GroupManagePresenter
    private lateinit var managerAdapter: GroupManagerAdapter
    private var groupId = ""
    /**
     * Set once from the local member record, so a role change while the screen is open is not
     * picked up.
     */
    private var isOwner = false
    /**
     * Being lazy, it reads groupId at first use, after initPresenter has set it; built any
     * earlier, it would hold an empty id.
     */
    private val groupGuideManager by lazy { GroupGuideManager(this, groupId) }

    override fun getViewBinding(): ActGroupManageLayoutBinding = ActGroupManageLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView?) {
        titleTv?.setText(R.string.group_manager)
    }

    override fun initPresenter() {
        groupId = intent.getStringExtra("groupId").orEmpty()
        viewModel.groupId = groupId
        presenter = GroupManagePresenter(this, lifecycleScope)
        val me = ChannelMembersDbManager.getInstance().getMember(groupId, GROUP, UserSpUtils.getUid())
        // With no local member record the user counts as not owner, which hides the owner-only
        // controls.
        isOwner = me?.role == GroupManagerAdapter.ROLE_OWNER
    }

    override fun initView() {
        wkVBinding.refreshLayout.setEnableRefresh(false)
        wkVBinding.refreshLayout.setEnableLoadMore(false)
        // isOwner must already be set here, because canRemove is fixed for the adapter's lifetime.
        managerAdapter = GroupManagerAdapter(isOwner)
        initAdapter(wkVBinding.recyclerView, managerAdapter)
        wkVBinding.groupOwnerTransferLayout.visibility = if (isOwner) View.VISIBLE else View.GONE
        showSwitches()
        showManagers()
    }

    override fun initListener() {
        // The key is the JSON property name, sent as 1 for on and 0 for off.
        bindSwitch(wkVBinding.fullStaffBanSwitch, "forbidden")
        bindSwitch(wkVBinding.invitConfirmationSwitch, "invite")
        bindSwitch(wkVBinding.forbiddenAddFriendSwitch, "forbidden_add_friend")
        bindSwitch(wkVBinding.forbiddenTempMsgSwitch, "forbid_member_send_temp_msg")
        bindSwitch(wkVBinding.allowNewMembersViewHistorMesgSwitch, "allow_view_history_msg")
        wkVBinding.blackListLayout.setOnClickListener { open(GroupBlacklistActivity::class.java) }
        wkVBinding.outUserLayout.setOnClickListener { open(OutGroupMembersActivity::class.java) }
        wkVBinding.groupOwnerTransferLayout.setOnClickListener {
            startActivity(
                Intent(this, ChooseNormalMembersActivity::class.java)
                    .putExtra("groupId", groupId)
                    .putExtra("type", ChooseNormalMembersActivity.TYPE_TRANSFER_OWNER)
            )
        }
        // Only the remove icon reports child clicks, and it is visible only on rows the owner may
        // remove.
        managerAdapter.addChildClickViewIds(R.id.removeIv)
        // The add row has no member, so a child click on it stops before anything is sent. A
        // manager's uid goes to the presenter's deleteMembers, and the list is redrawn through
        // refreshData and the bus event.
        managerAdapter.setOnItemChildClickListener { _, _, position ->
            val member = managerAdapter.data[position].channelMember ?: return@setOnItemChildClickListener
            presenter.deleteMembers(groupId, listOf(member.memberUID))
        }
        // Only the add row responds, opening the chooser in add-manager mode; member rows ignore
        // clicks.
        managerAdapter.setOnItemClickListener { _, _, position ->
            if (managerAdapter.data[position].itemType == 2) {
                startActivity(
                    Intent(this, ChooseNormalMembersActivity::class.java)
                        .putExtra("groupId", groupId)
                        .putExtra("type", ChooseNormalMembersActivity.TYPE_ADD_MANAGER)
                )
            }
        }
        // Posted once a removed manager's flag is gone from the local members.
        LiveEventBus.get<Int>("添加管理员").observe(this) { showManagers() }
        // Each flow is collected in its own coroutine, so one flow waiting does not hold up the
        // other; both stop with the lifecycle scope.
        lifecycleScope.launch {
            viewModel.guideSharFlow.collect { showGuide(it) }
        }
        lifecycleScope.launch {
            presenter.guideSharFlow.collect { showGuide(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The guard skips the rebuild while the adapter is not yet created. Once it exists,
        // returning from ChooseNormalMembersActivity shows the managers added there.
        if (this::managerAdapter.isInitialized) showManagers()
    }

    /** Codes 20002 and 20004 ask for the premium plan or the group's state; others are ignored. */
    private fun showGuide(code: Int) {
        when (code) {
            20002 -> groupGuideManager.requestPremiumInfo()
            20004 -> groupGuideManager.requestGroupStatus()
        }
    }

    private fun open(target: Class<*>) {
        startActivity(Intent(this, target).putExtra("groupId", groupId))
    }

    private fun showSwitches() {
        // Without a stored channel record, the switches keep their layout defaults.
        val channel = ChannelRepository.getChannel(groupId, GROUP) ?: return
        // A switch is on only for the value 1; 0 or any other value shows it off.
        wkVBinding.fullStaffBanSwitch.setChecked(channel.forbidden == 1)
        wkVBinding.invitConfirmationSwitch.setChecked(channel.invite == 1)
        wkVBinding.forbiddenAddFriendSwitch.setChecked(channel.getServerExtra(ChannelExtraKeys.forbiddenAddFriend) == 1)
        wkVBinding.forbiddenTempMsgSwitch.setChecked(channel.getServerExtra(ChannelExtraKeys.forbidMemberSendTempMsg) == 1)
        wkVBinding.allowNewMembersViewHistorMesgSwitch.setChecked(channel.getServerExtra(ChannelExtraKeys.allowViewHistoryMsg) == 1)
    }

    /** Sends the switch's new state as the group setting [key]; a refused change is switched back. */
    private fun bindSwitch(switchView: SwitchView, key: String) {
        // Each change sends a single property: turning invitation confirmation on sends
        // {"invite":1}. On failure the switch is put back to its state before the tap, and the
        // message is toasted only when it is non-empty.
        switchView.setOnCheckedChangeListener { view, checked ->
            viewModel.updateGroupSetting(
                JsonObject().apply { addProperty(key, if (checked) 1 else 0) },
                onFailed = { message ->
                    view.setChecked(!checked)
                    if (message.isNotEmpty()) WKToastUtils.getInstance().showToastNormal(message)
                },
                onSuccess = {}
            )
        }
    }

    private fun showManagers() {
        // Reads every local member of the group and keeps the nonzero roles, that is, the owner
        // and the managers.
        val list = ChannelMembersDbManager.getInstance().queryMembers(groupId, GROUP)
            .filter { it.role != 0 }
            .map { GroupMemberEntity(it) }
            .toMutableList()
        // The add row goes last and only for the owner; its null member is never read, because the
        // adapter returns early for type 2.
        if (isOwner) list.add(GroupMemberEntity(null).apply { itemType = 2 })
        managerAdapter.setList(list)
    }

    override fun forbiddenTimeList(list: List<GroupForbiddenTime>) {
    }

    override fun refreshData(scene: Int) {
        // Every presenter success rebuilds the manager list from local data.
        showManagers()
    }

    override fun hideLoading() {
    }

    private companion object {
        /**
         * The group channel type, the same value 2 that WKGroupManageApplication checks.
         */
        const val GROUP: Byte = 2
    }
}
