/*
 * Shows a group's blacklisted members and lets the user remove them or open a member picker to add
 * more. The list is loaded from the local channel-member database by resetData, which always
 * appends one extra footer row with itemType 2. A remove tap asks for confirmation, posts a
 * "remove" request with the member's uid, and on status 200 emits a member refresh through
 * ChannelMemberFlowManager. The flow collector and a LiveEventBus observer both call resetData, so
 * every reload reads the database again instead of editing the adapter in place.
 */
package com.chat.groupmanage.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.net.NetworkRuntime
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.GroupService
import com.chat.base.utils.singleclick.SingleClickUtil
import com.chat.base.views.dialog.CancelConfirmInputDialog
import com.chat.groupmanage.R
import com.chat.groupmanage.adapter.GroupBlackListAdapter
import com.chat.groupmanage.databinding.ActGroupBlackListLayoutBinding
import com.chat.groupmanage.entity.GroupMemberEntity
import com.chat.groupmanage.viewmodel.GroupBlacklistViewModel
import com.chat.wkvip.GroupGuideManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 群黑名单
 */
@AndroidEntryPoint
class GroupBlacklistActivity : Hilt_GroupBlacklistActivity<ActGroupBlackListLayoutBinding>() {
    private val viewModel by lazy {
        ViewModelProvider(this)[GroupBlacklistViewModel::class.java]
    }
    /**
     * Read from the "groupId" intent extra in initData and stays null if the extra is missing; the
     * database query and the request both turn a null into an empty string.
     */
    var groupId: String? = null
    /**
     * Built on first access, which happens only in the 20002 and 20004 response branches, so
     * groupId must be non-null by then or the !! throws.
     */
    private val groupGuideManager by lazy {
        GroupGuideManager(this, groupId!!)
    }
    /**
     * Created on the first remove request, not when the activity opens.
     */
    private val groupService by lazy {
        NetworkRuntime.createService(GroupService::class.java)
    }

    /**
     * Assigned in initView; resetData and initListener dereference it with !!, so they rely on
     * initView having run first.
     */
    private var adapter: GroupBlackListAdapter? = null
    override fun getViewBinding(): ActGroupBlackListLayoutBinding {
        return ActGroupBlackListLayoutBinding.inflate(
            layoutInflater
        )
    }

    override fun initData() {
        super.initData()
        // groupId has to be set before resetData, because the query filters by it.
        groupId = intent.getStringExtra("groupId")
        resetData()
    }

    /**
     * 重置数据
     */
    private fun resetData() {
        //查询黑名单
        val members: List<WKChannelMember> =
            ChannelMembersDbManager.getInstance().getByStatus(groupId.orEmpty(), WKChannelType.GROUP, 2)
        // Example: three members with status 2 give four rows, the last being a footer with a null
        // member and itemType 2, so the list is never empty.
        val list = members.map { GroupMemberEntity(it) }.toMutableList()
        val groupMemberEntity = GroupMemberEntity(null)
        groupMemberEntity.itemType = 2
        list.add(groupMemberEntity)
        adapter!!.setList(list)
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.black_list)
    }

    override fun initListener() {
        // Only taps on views with id removeIv reach the child click listener below.
        adapter!!.addChildClickViewIds(R.id.removeIv)
        adapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val groupMemberEntity = adapter.getItem(position) as GroupMemberEntity?
            if (groupMemberEntity != null) {
                val confirmFormat: String = getString(R.string.remove_user_in_black_list)
                CancelConfirmInputDialog.showConfirmDialog(
                    this,
                    java.lang.String.format(
                        confirmFormat,
                        groupMemberEntity.channelMember.memberName
                    )
                ) { result: Int ->
                    if(result==0) return@showConfirmDialog
                    // A dialog result of 0 returns before this point; any other value goes on to
                    // build the one-element uid list.
                    val members: MutableList<String> = ArrayList()
                    members.add(groupMemberEntity.channelMember.memberUID!!)
                    lifecycleScope.launch {
                        val result = ApiCallExecutors.default.execute {
                            // Sends the group id, the action "remove" and a body of the form
                            // {"uids": [uid]}.
                            groupService.updateGroupBlacklist(
                                groupId ?: "", "remove", JsonObject().apply {
                                    val userArray = JsonArray()
                                    for (uid in members) {
                                        userArray.add(uid)
                                    }
                                    add("uids", userArray)
                                }
                            )
                        }
                        // The executor wraps the call as ApiResult.Success carrying the response
                        // body or ApiResult.Error carrying the exception.
                        when (result) {
                            is ApiResult.Success -> {
                                hideTitleRightLoading()
                                // A missing status is treated as 400. No named branch matches that,
                                // so the response falls to the else branch.
                                when (result.data.status ?: 400) {
                                    200 -> {
                                        // On success the member is read back from the database and
                                        // a refresh is emitted; the collector started in
                                        // initListener then calls resetData. If the member is not
                                        // found locally, nothing is emitted and the list is not
                                        // reloaded here.
                                        val channelMember = ChannelMembersDbManager.getInstance()
                                            .getMember(
                                                groupId,
                                                2.toByte(),
                                                groupMemberEntity.channelMember.memberUID
                                            )
                                        if (channelMember != null) {
                                            ChannelMemberFlowManager.emitRefreshChannelMember(
                                                channelMember,
                                                true,
                                                "direct"
                                            )
                                        }
                                    }

                                    // Statuses 20002 and 20004 are handed to groupGuideManager
                                    // instead of showing a toast.
                                    20002 -> {
                                        groupGuideManager.requestPremiumInfo()
                                    }

                                    20004 -> {
                                        groupGuideManager.requestGroupStatus()
                                    }

                                    else -> {
                                        // Any other status, including a missing one, shows the
                                        // server's msg text.
                                        showToast(result.data.msg)
                                    }
                                }
                            }

                            is ApiResult.Error -> {
                                hideTitleRightLoading()
                                // Execution failures show the exception message instead.
                                showToast(result.exception.message)
                            }
                        }

                    }
                }
            }
        }
        // Taps are filtered through SingleClickUtil, and only the footer row with itemType 2 does
        // anything.
        adapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            SingleClickUtil.determineTriggerSingleClick(
                view
            ) { _: View? ->
                val groupMemberEntity = adapter.getItem(position) as GroupMemberEntity?
                if (groupMemberEntity?.itemType == 2) {
                    // Passes this group's id and type 1 to the picker.
                    val intent = Intent(this, ChooseNormalMembersActivity::class.java)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("type", 1)
                    startActivity(intent)
                }
            }
        }
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts each time
            // it returns to that state, so nothing is collected while it is stopped; each
            // collected emission rebuilds the whole list from the database.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ChannelMemberFlowManager.INSTANCE.refreshChannelMemberFlow.collect {
                resetData()
            }
            }
        }
    }

    override fun initPresenter() {
        // Any post to this event key while the activity's lifecycle is active reloads the list
        // from the database.
        LiveEventBus.get<Any>("更新黑名单").observe(
            this
        ) { _: Any? -> resetData() }
    }

    override fun initView() {
        // Starts empty; rows arrive only through resetData.
        adapter = GroupBlackListAdapter(ArrayList())
        initAdapter(wkVBinding.recyclerView, adapter)
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
