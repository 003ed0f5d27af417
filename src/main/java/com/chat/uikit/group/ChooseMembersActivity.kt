package com.chat.uikit.group

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.base.rtc.events.CreateGroupCallEvent
import com.chat.base.rtc.events.GroupCallParticipantArg
import com.chat.base.util.UserSpUtils
import com.chat.uikit.R
import com.chat.uikit.contacts.ChooseUserSelected2Adapter
import com.chat.uikit.contacts.FriendUIEntity
import com.chat.uikit.databinding.ActChooseVideoCallMembersLayoutBinding
import com.chat.uikit.group.adapter.ChooseVideoCallMemberAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.rtc.single.rtc.RtcRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * 选择通话成员
 * Picks members of a group for a call. Creating (isCreate) starts a group call with them and
 * oneself; otherwise the chosen uids go back to the running call ("selected_uids"), with the
 * members already in it ("selectedList") fixed.
 */
@AndroidEntryPoint
class ChooseMembersActivity : Hilt_ChooseMembersActivity<ActChooseVideoCallMembersLayoutBinding>() {

    @Inject
    lateinit var rtcRepository: RtcRepository

    private val memberAdapter = ChooseVideoCallMemberAdapter()
    private val selectedAdapter = ChooseUserSelected2Adapter { item -> uncheck(item.channel.channelID) }
    private var channelID = ""
    private var channelType: Byte = 2
    private var isCreate = false
    private var fixedUids: List<String> = emptyList()

    override fun getViewBinding(): ActChooseVideoCallMembersLayoutBinding =
        ActChooseVideoCallMembersLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.choose_contacts)
    }

    override fun getRightBtnText(button: Button): String = getString(R.string.b_complete)

    override fun initPresenter() {
        channelID = intent.getStringExtra("channelID").orEmpty()
        channelType = intent.getByteExtra("channelType", 2)
        isCreate = intent.getBooleanExtra("isCreate", false)
        fixedUids = intent.getStringArrayListExtra("selectedList").orEmpty()
    }

    override fun initView() {
        wkVBinding.refreshLayout.setEnablePureScrollMode(true)
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = memberAdapter
        wkVBinding.selectUserRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        wkVBinding.selectUserRecyclerView.adapter = selectedAdapter
    }

    override fun initListener() {
        memberAdapter.setOnItemClickListener { _, _, position ->
            val entity = memberAdapter.data.getOrNull(position) ?: return@setOnItemClickListener
            if (entity.isCanCheck == 0) return@setOnItemClickListener
            entity.checked = if (entity.checked == 1) 0 else 1
            memberAdapter.notifyItemChanged(position, entity)
            refreshSelected()
        }
        // A created call closes the chooser once its call screen has started.
        LiveEventBus.get<Boolean>("finish_create_video_call").observe(this) { finish() }
    }

    override fun initData() {
        lifecycleScope.launch {
            val selfUid = UserSpUtils.getUid()
            val members = withContext(Dispatchers.IO) {
                ChannelMembersDbManager.getInstance().queryMembers(channelID, channelType)
            }
            val rows = members
                .filter { it.memberUID != selfUid && it.isDeleted == 0 }
                .map { member ->
                    GroupMemberEntity(member).apply {
                        if (fixedUids.contains(member.memberUID)) {
                            isCanCheck = 0
                        }
                    }
                }
            memberAdapter.setList(rows)
        }
    }

    private fun uncheck(uid: String) {
        val index = memberAdapter.data.indexOfFirst { it.member?.memberUID == uid }
        if (index < 0) return
        memberAdapter.data[index].checked = 0
        memberAdapter.notifyItemChanged(index, memberAdapter.data[index])
        refreshSelected()
    }

    private fun refreshSelected() {
        val selected = memberAdapter.data
            .filter { it.checked == 1 }
            .mapNotNull { SelectedMemberChannelKt.toChannel(it) }
            .map { FriendUIEntity(it) }
        selectedAdapter.setList(selected)
    }

    override fun rightButtonClick() {
        val chosen = memberAdapter.data.filter { it.checked == 1 && it.member != null }
        if (chosen.isEmpty()) return
        if (isCreate) {
            val participants = chosen.map { entity ->
                val member = entity.member
                GroupCallParticipantArg(member.memberUID, member.memberName, member.memberAvatarCacheKey)
            }
            LiveEventBus.get<CreateGroupCallEvent>("rtc_create_group_call")
                .post(CreateGroupCallEvent(channelID, channelType, participants))
            return
        } else {
            val data = Intent()
            data.putStringArrayListExtra("selected_uids", ArrayList(chosen.map { it.member.memberUID }))
            setResult(RESULT_OK, data)
        }
        finish()
    }
}
