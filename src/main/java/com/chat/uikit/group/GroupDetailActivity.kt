/*
 * Shows one group's page: avatar and name, a five-column member grid ending in add and, for
 * non-zero roles, remove entries, the notice, my remark in the group, three setting switches and
 * rows supplied by the modules. Everything is keyed by the group number and the channel read in
 * initPresenter. memberRole comes from the current user's member row in queryMembers; it decides
 * the remove entry, renaming, and whether the bottom action disbands or leaves. The member list is
 * re-read from the local store when event-bus messages arrive. onRefreshGroupSetting and
 * rollbackGroupSetting apply a setting change's outcome to the stored channel or to its switch.
 */
package com.chat.uikit.group

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.media.MediaEntity
import com.chat.api.net.NetworkRuntime
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.GroupService
import com.chat.api.service.MsgServiceKt
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.provider.ChatSettingCellMenu
import com.chat.base.provider.ChatSettingViewProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.ui.avatar.AvatarSource
import com.chat.base.ui.avatar.AvatarUrlFactory
import com.chat.base.ui.components.AvatarView
import com.chat.base.util.UserSpUtils
import com.chat.base.views.MediaLoaderKt
import com.chat.base.views.IMediaPopupMenu
import com.chat.base.views.MediaViewerPopup
import com.chat.groupmanage.ui.GroupAvatarUpdateCoordinator
import com.chat.uikit.R
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity
import com.chat.uikit.databinding.ActGroupDetailLayoutBinding
import com.chat.uikit.group.viewmodel.GroupViewModel
import com.chat.uikit.remark.UpdateRemarkActivity
import com.chat.uikit.remark.UpdateRemarkType
import com.chat.uikit.user.UserDetailActivity
import com.chat.wkvip.GroupGuideManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.obmeren.base.db.wkdb.manager.reminder.ReminderDBManagerKt
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 群详情
 * The group's avatar, name, members, notice, my nickname in it and its switches (mute, pin,
 * save to contacts), with clearing the history and leaving or, for the owner, disbanding it.
 * Opened with the group number under "groupNo". Member role 1 is the owner, 2 a manager.
 */
@AndroidEntryPoint
class GroupDetailActivity : Hilt_GroupDetailActivity<ActGroupDetailLayoutBinding>() {
    /**
     * Null when the intent has no "groupNo" extra; queryMembers and the avatar tap then return
     * early.
     */
    var groupNo: String? = null
    /**
     * Null when there is no group number; updateGroupInfo then leaves the header untouched and the
     * notice shows empty.
     */
    var groupChannel: WKChannel? = null
    /**
     * The current user's role. It stays 0 until queryMembers runs, and is set back to 0 when no
     * member row is found.
     */
    var memberRole = 0
    var isResetMembers = false
    /**
     * Set before a preview task launches, so further taps start no second task while it stays
     * true.
     */
    var isResolvingGroupAvatarPreview = false
    var groupAvatarView: AvatarView? = null
    /**
     * The open avatar viewer. The coordinator's image callback uses a safe call, so it does
     * nothing before the first preview.
     */
    var groupAvatarPopup: MediaViewerPopup? = null
    val groupViewModel: GroupViewModel by viewModels()
    val groupService: GroupService by lazy { NetworkRuntime.createService(GroupService::class.java) }
    val msgService: MsgServiceKt by lazy { NetworkRuntime.createService(MsgServiceKt::class.java) }
    val groupMemberAdapter = GroupDetailMemberAdapter()
    private lateinit var avatarUpdateCoordinator: GroupAvatarUpdateCoordinator
    /**
     * Lazy, so it is built on first use, after initPresenter has read groupNo; an empty number is
     * used if none was given.
     */
    private val groupGuideManager by lazy { GroupGuideManager(this, groupNo.orEmpty()) }

    override fun getViewBinding(): ActGroupDetailLayoutBinding =
        ActGroupDetailLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.group_detail_title)
    }

    /** The title bar's QR icon: the group's QR code (loadGroupQr; shown by GroupActionCollector). */
    override fun getRightIvResourceId(imageView: ImageView): Int = com.chat.base.R.mipmap.ic_media_scan_qrcode

    /**
     * Passes groupNo on as it is, even when it is null.
     */
    override fun rightLayoutClick() = groupViewModel.loadGroupQr(groupNo)

    override fun initPresenter() {
        groupNo = intent.getStringExtra("groupNo")
        // WKChannelType.GROUP is a group channel
        groupChannel = groupNo?.let { ChannelRepository.getChannel(it, WKChannelType.GROUP) }
        // Both jobs run in lifecycleScope, so they end when the activity is destroyed.
        initPresenterGroupActionJob(lifecycleScope)
        initPresenterRefreshAvatarJob(lifecycleScope)
        // Registered here, before the activity is started, as the coordinator requires. The new
        // avatar shows in the open preview; codes 20002 and 20004 guide as group manage does.
        avatarUpdateCoordinator = GroupAvatarUpdateCoordinator(this, { path ->
            groupAvatarPopup?.updateImage(0, createGroupAvatarMedia(groupNo.orEmpty(), groupChannel?.avatarCacheKey).apply { localPath = path })
        }) { code ->
            when (code) {
                20002 -> groupGuideManager.requestPremiumInfo()
                20004 -> groupGuideManager.requestGroupStatus()
            }
        }
    }

    override fun initView() {
        groupAvatarView = wkVBinding.avatarView
        // Five members per row; the add and remove entries take grid cells like members.
        wkVBinding.recyclerView.layoutManager = GridLayoutManager(this, MEMBER_SPAN_COUNT)
        wkVBinding.recyclerView.adapter = groupMemberAdapter
        wkVBinding.recyclerView.isNestedScrollingEnabled = false
        // Header and notice come from the stored channel before any member query, so the exit
        // label still uses the initial role 0.
        updateGroupInfo()
        updateGroupNotice()
        // The rows the modules add to a chat's settings (group manager, chat password, find content…).
        val cellMenu = ChatSettingCellMenu(groupNo.orEmpty(), WKChannelType.GROUP, wkVBinding.chatSettingLayout)
        // Each provider may return several cells; their views are appended to chatSettingLayout in
        // provider order.
        ProviderRegistry.getProviders(ChatSettingViewProvider::class.java)
            .flatMap { it.provide(cellMenu) }
            .forEach { wkVBinding.chatSettingLayout.addView(it.view) }
    }

    override fun initListener() {
        initListenerJobs(lifecycleScope)
        // Going back to the chat from its pinned messages closes this page too.
        LiveEventBus.get<Boolean>("FINISH_GROUP_DETAIL_ACTIVITY").observe(this, GroupDetailEventObserver { finish() })
        // A new owner or new members change the member list and the roles shown.
        LiveEventBus.get<String>("转移群主").observe(this, GroupDetailEventObserver { queryMembers() })
        // The event value is compared as a string with groupNo, so events for other groups are
        // ignored.
        LiveEventBus.get<Any>("添加群成员").observe(this, GroupDetailEventObserver { id -> if (id.toString() == groupNo) queryMembers() })
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and is cancelled when the
            // lifecycle drops below that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) { collectChannelRefresh() }
        }
        groupMemberAdapter.setOnItemClickListener { _, _, position ->
            val member = groupMemberAdapter.getItem(position)
            // The two sentinel uids open the contact picker or the removal page; any other uid
            // opens that user's detail page for this group.
            when (member.memberUID) {
                // Type 1 of the contact picker adds the chosen contacts to groupId.
                ADD_MEMBER_UID -> startActivity(
                    Intent(this, ChooseContacts2Activity::class.java)
                        .putExtra("type", 1)
                        .putExtra("groupId", groupNo)
                )
                REMOVE_MEMBER_UID -> startActivity(
                    Intent(this, DeleteGroupMemberActivity::class.java).putExtra("groupNo", groupNo)
                )
                else -> startActivity(
                    UserDetailActivity.newIntent(this, member.memberUID, groupID = groupNo.orEmpty())
                )
            }
        }
        wkVBinding.memberCountTv.setOnClickListener {
            startActivity(Intent(this, WKAllMembersActivity::class.java).putExtra("channelID", groupNo))
        }
        // A missing group number ignores the tap.
        wkVBinding.avatarView.setOnClickListener {
            val gNo = groupNo ?: return@setOnClickListener
            if (isResolvingGroupAvatarPreview) return@setOnClickListener
            isResolvingGroupAvatarPreview = true
            lifecycleScope.launch { showGroupAvatarPreviewTask(wkVBinding.avatarView, gNo) }
        }
        wkVBinding.groupNameTv.setOnClickListener {
            // Role 0 cannot rename; the owner and managers open the rename page.
            if (memberRole != 0) {
                startActivity(Intent(this, UpdateGroupNameActivity::class.java).putExtra("groupNo", groupNo))
            }
        }
        wkVBinding.remarkTv.setOnClickListener {
            UpdateRemarkActivity.start(this, UpdateRemarkType.GroupRemark(groupNo.orEmpty(), groupChannel?.channelRemark.orEmpty()))
        }
        wkVBinding.noticeLayout.setOnClickListener {
            startActivity(Intent(this, GroupNoticeActivity::class.java).putExtra("groupNo", groupNo))
        }
        bindSettingSwitch(wkVBinding.muteSwitch, SETTING_MUTE)
        bindSettingSwitch(wkVBinding.stickSwitch, SETTING_TOP)
        bindSettingSwitch(wkVBinding.saveSwitch, SETTING_SAVE)
        wkVBinding.clearChatMsgTv.setOnClickListener { lifecycleScope.launch { clearConversation() } }
        wkVBinding.exitTv.setOnClickListener {
            // The role is read when the tap happens, so the choice follows the latest queryMembers
            // result.
            lifecycleScope.launch { if (memberRole == 1) dissolveGroup() else leaveGroup() }
        }
    }

    override fun initData() {
        // Group info is loaded through the view model, while members come from the local store.
        groupViewModel.loadGroupInfo(groupNo)
        queryMembers()
    }

    private fun bindSettingSwitch(switch: CompoundButton, key: String) {
        // Example: a tap that turns mute on sends ("mute", 1); turning it off sends ("mute", 0).
        switch.setOnCheckedChangeListener { button, isChecked ->
            // Only a user's tap sends the update; setting the state from code does not.
            if (button.isPressed) groupViewModel.updateGroupSetting(groupNo, key, if (isChecked) 1 else 0)
        }
    }

    suspend fun collectMemberRefreshJob() = collectChannelMemberRefresh()

    suspend fun collectMemberRemovalJob() = collectMemberRemoval()

    /**
     * Both reads run on the IO dispatcher. With no current member, the role drops to 0, so the
     * remove entry is not added. updateGroupInfo runs last because the exit label depends on the
     * role.
     */
    fun queryMembers() {
        val gNo = groupNo ?: return
        lifecycleScope.launch {
            val members = withContext(Dispatchers.IO) {
                ChannelMembersDbManager.getInstance().queryMembers(gNo, WKChannelType.GROUP)
            }
            val currentMember = withContext(Dispatchers.IO) { loadAdminMember() }
            isResetMembers = false
            if (currentMember != null) {
                resortMembersAndCount(members, currentMember)
            } else {
                memberRole = 0
                setMembers(members)
                updateMemberCount()
            }
            updateGroupInfo()
        }
    }

    fun resortData(members: List<WKChannelMember>, currentMember: WKChannelMember) {
        // The role is set before setMembers, because setMembers reads it to decide whether to add
        // the remove entry.
        memberRole = currentMember.role
        setMembers(members)
    }

    private fun setMembers(members: List<WKChannelMember>) {
        val list = members.sortedWith(RoleDescendingComparator()).toMutableList<WKChannelMember>()
        // Everyone gets the add entry at the end; owner and managers also the remove entry.
        list.add(WKChannelMember().apply { memberUID = ADD_MEMBER_UID })
        // Example: with 8 members and role 2, the grid has 10 cells; with role 0 it has 9.
        if (memberRole != 0) list.add(WKChannelMember().apply { memberUID = REMOVE_MEMBER_UID })
        groupMemberAdapter.setList(list)
    }

    fun updateMemberCount() {
        // Only real members are counted: with 8 members plus the add and remove entries, the label
        // shows 8.
        val count = groupMemberAdapter.data.count { it.memberUID != ADD_MEMBER_UID && it.memberUID != REMOVE_MEMBER_UID }
        wkVBinding.memberCountTv.text = getString(R.string.group_detail_members, count)
    }

    fun updateGroupInfo() {
        val channel = groupChannel ?: return
        // A remark, when set, replaces the group name.
        wkVBinding.groupNameTv.text = if (TextUtils.isEmpty(channel.channelRemark)) channel.channelName else channel.channelRemark
        wkVBinding.avatarView.renderAvatar(channel)
        wkVBinding.muteSwitch.isChecked = channel.mute == 1
        wkVBinding.stickSwitch.isChecked = channel.top == 1
        wkVBinding.saveSwitch.isChecked = channel.save == 1
        // My member row is read on the calling thread; with no row, the in-group name shows empty.
        val me = ChannelMembersDbManager.getInstance().getMember(groupNo, WKChannelType.GROUP, UserSpUtils.getUid())
        wkVBinding.inGroupNameTv.text = me?.memberRemark.orEmpty()
        // The owner sees the disband label and everyone else sees exit; this depends on memberRole
        // being current.
        wkVBinding.exitTv.setText(if (memberRole == 1) R.string.group_detail_dissolve else R.string.group_detail_exit)
    }

    fun updateGroupNotice() {
        val notice = groupChannel?.getServerExtra(ChannelExtraKeys.notice).orEmpty()
        wkVBinding.noticeTv.text = notice
        wkVBinding.noticeTv.visibility = if (notice.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * An unknown key changes no field but still redraws the header.
     */
    fun onRefreshGroupSetting(key: String, value: Int) {
        val channel = groupChannel ?: return
        when (key) {
            SETTING_MUTE -> channel.mute = value
            SETTING_TOP -> channel.top = value
            SETTING_SAVE -> channel.save = value
        }
        updateGroupInfo()
    }

    fun rollbackGroupSetting(key: String, attemptedValue: Int) {
        // The switch goes back to the state before the failed attempt.
        val restored = attemptedValue != 1
        when (key) {
            SETTING_MUTE -> wkVBinding.muteSwitch.isChecked = restored
            SETTING_TOP -> wkVBinding.stickSwitch.isChecked = restored
            SETTING_SAVE -> wkVBinding.saveSwitch.isChecked = restored
        }
    }

    fun createGroupAvatarMedia(channelId: String, avatarCacheKey: String? = null): MediaEntity =
        MediaEntity().apply {
            // WKChannelType.GROUP is a group channel
            originalUri = AvatarUrlFactory.buildUrl(AvatarSource(channelId, WKChannelType.GROUP, avatarCacheKey))
            this.channelId = channelId
            channelType = WKChannelType.GROUP
            // An image: the viewer offers its edit button and replaces it (updateImage) only for type 2.
            type = 2
        }

    /**
     * Shows the group avatar full screen. The cached file is shown when there is one.
     */
    fun showGroupAvatarPopup(
        groupNo: String,
        imageView: ImageView,
        canEdit: Boolean,
        cachedPath: String?,
        cacheKey: String?,
    ) {
        // The media always uses the channel's own cache key; the cacheKey parameter only becomes
        // the viewer config's source, as an empty string when null.
        val media = createGroupAvatarMedia(groupNo, groupChannel?.avatarCacheKey)
        // A cached file, when present, is shown through localPath.
        if (!cachedPath.isNullOrEmpty()) media.localPath = cachedPath
        val popup = MediaViewerPopup(
            this,
            object : IMediaPopupMenu {
                override fun onFavorite(position: Int) {}
                override fun onForward(position: Int, isFlameOrViewOnce: Boolean, localPath: String?) {}
                override fun onShowInChat(position: Int) {}
                // The edit button (owner and managers) picks, crops and uploads a new avatar.
                override fun onEdit(position: Int) = avatarUpdateCoordinator.beginAvatarSelection(groupNo)
            },
            MediaViewConfig(showForward = false, showFavorite = false, showShare = false, showEdit = false, showEditButton = canEdit, showShowInChat = false, source = cacheKey.orEmpty()),
        )
        // A single image anchored to the tapped view at index 0, so the page indicator is hidden.
        popup.setSrcView(imageView, 0)
            .setImageUrls(listOf<Any>(media))
            .setXPopupImageLoader(MediaLoaderKt())
            .isShowIndicator(false)
        // Kept so the coordinator's callback can replace the image shown in this popup.
        groupAvatarPopup = popup
        XPopup.Builder(this).asCustom(popup).show()
    }

    suspend fun clearReminder(channelId: String) {
        // Reminders for this group are queried with done value 0 on the IO dispatcher; the service
        // is called only when there is at least one id.
        val ids = withContext(Dispatchers.IO) {
            ReminderDBManagerKt.instance.queryWithChannelAndDone(channelId, WKChannelType.GROUP, 0, "GroupDetailActivity")
                .map { it.reminderID }
        }
        if (ids.isNotEmpty()) msgService.doneReminder(ids)
    }

    class GroupDetailMemberAdapter :
        BaseQuickAdapter<WKChannelMember, BaseViewHolder>(R.layout.item_group_detail_member_layout) {
        override fun convert(holder: BaseViewHolder, item: WKChannelMember) {
            val avatarView = holder.getView<AvatarView>(R.id.avatarView)
            val actionIv = holder.getView<ImageView>(R.id.actionIv)
            when (item.memberUID) {
                // Sentinel entries show an icon in place of the avatar.
                ADD_MEMBER_UID, REMOVE_MEMBER_UID -> {
                    avatarView.visibility = View.GONE
                    actionIv.visibility = View.VISIBLE
                    actionIv.setImageResource(
                        if (item.memberUID == ADD_MEMBER_UID) R.mipmap.group_detail_add_member else R.mipmap.group_detail_remove_member
                    )
                    // Clears the name so that a recycled holder shows no leftover member name.
                    holder.setText(R.id.nameTv, "")
                }
                else -> {
                    actionIv.visibility = View.GONE
                    avatarView.visibility = View.VISIBLE
                    avatarView.renderAvatar(item)
                    // The remark, when set, is shown in place of the member name.
                    holder.setText(R.id.nameTv, if (TextUtils.isEmpty(item.memberRemark)) item.memberName else item.memberRemark)
                }
            }
        }
    }

    companion object {
        /**
         * Sentinel uids for the extra grid entries. The click handler, updateMemberCount and the
         * adapter all tell them apart from real members by these values.
         */
        const val ADD_MEMBER_UID = "wk_group_detail_add"
        const val REMOVE_MEMBER_UID = "wk_group_detail_remove"
        private const val MEMBER_SPAN_COUNT = 5
        /**
         * Keys passed to updateGroupSetting and matched again in onRefreshGroupSetting and
         * rollbackGroupSetting.
         */
        private const val SETTING_MUTE = "mute"
        private const val SETTING_TOP = "top"
        private const val SETTING_SAVE = "save"
    }
}
