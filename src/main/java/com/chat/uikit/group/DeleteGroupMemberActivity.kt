/*
 * Builds a checkable list of the group's other members from the local member store. The user can
 * narrow the list by name or remark and tick the rows their role allows. The ticked uids go to the
 * server in one removal call. allMembers holds every row and its check state, and the adapter
 * shows either that list or a filtered list of the same row objects. On status 200 the removed
 * members are sent on the member-removal flow and the page closes; any other outcome shows a toast
 * with the server message or exception text.
 */
package com.chat.uikit.group

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.net.NetworkRuntime
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.GroupService
import com.chat.base.ui.components.AvatarView
import com.chat.base.ui.components.CheckBox
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.uikit.R
import com.chat.uikit.databinding.ActDeleteGroupMemberLayoutBinding
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 删除群成员
 * Lists the group's members with check boxes. The owner may remove anyone but themself; a
 * manager only ordinary members. The right title action removes the checked members.
 */
@AndroidEntryPoint
class DeleteGroupMemberActivity : Hilt_DeleteGroupMemberActivity<ActDeleteGroupMemberLayoutBinding>() {
    /**
     * Read from the "groupNo" extra, and empty when that extra is missing; rightLayoutClick then
     * does nothing.
     */
    private var groupNo: String = ""
    /**
     * Every selectable row built in initData. filter and checkedMembers always read this list,
     * never the adapter's current contents.
     */
    private val allMembers = ArrayList<GroupMemberEntity>()
    private val adapter = DeleteGroupMemberAdapter()
    /**
     * Set while a removal request is running, so a second tap on the title action cannot send a
     * duplicate request.
     */
    private var isDeleting = false

    override fun getViewBinding(): ActDeleteGroupMemberLayoutBinding =
        ActDeleteGroupMemberLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.delete_group_members)
    }

    /**
     * The title action starts at a count of zero; updateRightText rewrites the same view after
     * each toggle.
     */
    override fun getRightTvText(textView: TextView): String =
        getString(R.string.delete_group_members_count, 0)

    override fun initView() {
        groupNo = intent.getStringExtra("groupNo").orEmpty()
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = adapter
    }

    override fun initListener() {
        // Rows with isCanCheck 0 ignore taps. Other rows flip checked between 0 and 1, and only
        // that row is redrawn.
        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.getItem(position)
            if (entity.isCanCheck == 0) return@setOnItemClickListener
            entity.checked = if (entity.checked == 1) 0 else 1
            adapter.notifyItemChanged(position)
            updateRightText()
        }
        // Re-filters on every text change, including when the text is cleared to empty.
        wkVBinding.searchEt.doAfterTextChanged { filter(it?.toString().orEmpty()) }
    }

    override fun initData() {
        // The current user's role from the local member row, or 0 when no row is found, which
        // makes no row checkable.
        val myRole = ChannelMembersDbManager.getInstance()
            .getMember(groupNo, WKChannelType.GROUP, UserSpUtils.getUid())?.role ?: 0
        // WKChannelType.GROUP is a group channel
        val members = ChannelMembersDbManager.getInstance().queryMembers(groupNo, WKChannelType.GROUP)
            .filter { it.memberUID != UserSpUtils.getUid() }
        // Cleared first so that running initData again does not duplicate rows.
        allMembers.clear()
        // Worked cases: as owner (1) every row is checkable; as a manager (2) a role-0 member gets
        // 1, while another manager or the owner gets 0; with role 0 nothing is checkable.
        members.forEach { member ->
            allMembers.add(GroupMemberEntity(member).apply {
                // Role 1 is the owner, who may remove anyone; others may remove only role 0.
                isCanCheck = if (myRole == 1 || (myRole != 0 && member.role == 0)) 1 else 0
            })
        }
        adapter.setList(allMembers)
    }

    /**
     * Matching is a case-insensitive substring test on name or remark, with null fields treated as
     * empty; for example, key "an" matches the name "Dan".
     */
    private fun filter(key: String) {
        if (TextUtils.isEmpty(key)) {
            adapter.setList(allMembers)
            return
        }
        adapter.setList(allMembers.filter {
            it.member.memberName.orEmpty().contains(key, true) ||
                it.member.memberRemark.orEmpty().contains(key, true)
        })
    }

    /**
     * Counts ticks across all rows, so members ticked and then hidden by the search are still
     * counted and removed.
     */
    private fun checkedMembers() = allMembers.filter { it.checked == 1 }

    /**
     * When the title bar has no titleRightTv, the call does nothing.
     */
    private fun updateRightText() {
        findViewById<TextView>(R.id.titleRightTv)?.text =
            getString(R.string.delete_group_members_count, checkedMembers().size)
    }

    override fun rightLayoutClick() {
        val checked = checkedMembers()
        // Nothing is sent with no ticks, while a request is running, or without a group number.
        if (checked.isEmpty() || isDeleting || groupNo.isEmpty()) return
        isDeleting = true
        showTitleRightLoading()
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                NetworkRuntime.createService(GroupService::class.java).removeGroupMembers(
                    groupNo,
                    JsonObject().apply {
                        // Request body shape: {"members": [uid1, uid2, …]}, in allMembers order.
                        add("members", JsonArray().apply { checked.forEach { add(it.member.memberUID) } })
                    },
                )
            }
            // The flag and the loading state are reset on every outcome, so a failed attempt can
            // be retried.
            isDeleting = false
            hideTitleRightLoading()
            // A closed page skips the toast and the flow event alike.
            if (isFinishing || isDestroyed) return@launch
            when (result) {
                is ApiResult.Success -> if (result.data.status == 200) {
                    // The detail page drops the removed rows through the member-removal flow.
                    ChannelMemberFlowManager.emitRemoveChannelMembers(checked.map { it.member }, "direct")
                    // The flow event is sent before finish(), so listeners get it even as this
                    // page closes.
                    finish()
                } else {
                    // A reply that arrives with a status other than 200 counts as a failure and
                    // only shows its message.
                    WKToastUtils.getInstance().showToastNormal(result.data.msg)
                }

                is ApiResult.Error -> WKToastUtils.getInstance().showToastNormal(result.exception.message)
            }
        }
    }

    /**
     * Each row shows the remark when set, otherwise the name; a banned account's avatar is swapped
     * for an image, and the check box reflects the row's flags.
     */
    private class DeleteGroupMemberAdapter :
        BaseQuickAdapter<GroupMemberEntity, BaseViewHolder>(R.layout.item_delete_group_member_layout) {
        override fun convert(holder: BaseViewHolder, item: GroupMemberEntity) {
            val member = item.member
            holder.setText(
                R.id.nameTv,
                if (TextUtils.isEmpty(member.memberRemark)) member.memberName else member.memberRemark,
            )
            val avatarView = holder.getView<AvatarView>(R.id.avatarView)
            val bannedImg = holder.getView<View>(R.id.bannedimg)
            // Destroyed or disabled accounts show the banned image instead of the avatar.
            val banned = member.is_destroy == 1 || member.user_status == 0
            bannedImg.visibility = if (banned) View.VISIBLE else View.GONE
            avatarView.visibility = if (banned) View.GONE else View.VISIBLE
            avatarView.renderAvatar(member)
            val checkBox = holder.getView<CheckBox>(R.id.checkBox)
            checkBox.setChecked(item.checked == 1, false)
            // A row that cannot be toggled gets a disabled box drawn at 40% opacity.
            checkBox.isEnabled = item.isCanCheck == 1
            checkBox.alpha = if (item.isCanCheck == 1) 1f else 0.4f
        }
    }
}
