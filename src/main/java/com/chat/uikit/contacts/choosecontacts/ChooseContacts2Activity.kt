/*
 * Runs a contact picker whose behaviour is chosen by the integer type extra. Type 0 creates a
 * group, or opens a chat when one contact is picked. Type 1 adds members to groupId, type 2 hands
 * the checked channels to UIKitChooseContactsSessionStore, type 3 returns up to limit channel IDs
 * as an activity result, and type 4 invites contacts to circleNo. initPresenter reads the intent
 * extras and any ChooseChatRequestStore request, loads circle members, then calls
 * updateFriendList, which builds, marks and sorts allList and hands it to contactsAdapter. Taps
 * toggle check flags and mirror them into selectedAdapter, checkSelect keeps the title bar's right
 * button in step, and that button dispatches on type to the group, invite, result or share paths.
 */
package com.chat.uikit.contacts.choosecontacts

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.circle.CircleInviteMembersModel
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.result.toApiFailure
import com.chat.base.capability.choosechat.ChooseChatRequestStore
import com.chat.base.capability.choosechat.ChooseChatResult
import com.chat.base.capability.label.LabelCapabilityManager
import com.chat.base.capability.label.SaveLabelMenu
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.router.ChatViewMenu
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.SoftKeyboardUtils
import com.chat.base.views.dialog.CancelConfirmInputDialog
import com.chat.base.views.sidebar.listener.OnQuickSideBarTouchListener
import com.chat.uikit.R
import com.chat.uikit.chat.BatchForwardCheckHelper
import com.chat.uikit.chat.BatchForwardFailureItem
import com.chat.uikit.chat.BatchForwardSendPlan
import com.chat.uikit.chat.ChatNavigator
import com.chat.uikit.contacts.ChooseUserSelected2Adapter
import com.chat.uikit.contacts.Contacts2Adapter
import com.chat.uikit.contacts.FriendUIEntity
import com.chat.uikit.databinding.ActChooseContacts2LayoutBinding
import com.chat.uikit.security.UChatFeatureRestrictionInterceptor
import com.chat.uikit.state.UIKitChooseChatSessionStore
import com.chat.uikit.state.UIKitChooseContactsSessionStore
import com.chat.uikit.utils.CharacterParser
import com.chat.uikit.utils.PyingUtils
import com.chat.wkvip.GroupGuideManager
import com.chat.wkvip.dialog.VipOpenDialog
import com.chat.wkvip.popup.VipHintPopup
import com.chat.wkvip.popup.VipHintPopupData
import com.github.promeg.pinyinhelper.Pinyin
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

@AndroidEntryPoint
class ChooseContacts2Activity : Hilt_ChooseContacts2Activity<ActChooseContacts2LayoutBinding>(), OnQuickSideBarTouchListener {
    /**
     * Shows either allList or the filtered list from searchUser, so click positions refer to
     * whichever list was last set on it.
     */
    private lateinit var contactsAdapter: Contacts2Adapter
    /**
     * Horizontal strip of checked contacts. Its size drives checkSelect and the maxSelectCount
     * cap, and its items are what types 0, 1, 3 and 4 submit from the right button.
     */
    private lateinit var selectedAdapter: ChooseUserSelected2Adapter
    /**
     * Built on first use, which only happens from processGuideCode after a group request, so
     * groupId must be set by then or the !! throws.
     */
    private val groupGuideManager: GroupGuideManager by lazy { GroupGuideManager(this@ChooseContacts2Activity, groupId!!) }
    /**
     * Defaults to 0 when the extra is absent. Values other than 0 to 4 take the same right-button
     * branch as type 2.
     */
    private var type = 0

    /**
     * Only enforced in type 3, where it is compared with remarkList.size. It is 3 when the extra
     * is missing.
     */
    private var limit = 3 //可选择的数量
    /**
     * Member IDs of circleNo, filled on a background thread before updateFriendList runs. It stays
     * null without a circleNo and is merged into unSelectUids, so those contacts cannot be
     * checked.
     */
    private var channelMemberIds: List<String>? = null
    var groupId: String? = null
    /**
     * IDs whose rows must not be checkable: group members in type 1 plus circle members.
     * updateFriendList only ever adds to this set.
     */
    private val unSelectUids = HashSet<String>()
    private var unSelectUidListBuilder: StringBuilder? = null
    /**
     * When set, its members become unselectable, and type 4 sends the invites to it. A null value
     * is sent as an empty string.
     */
    private var circleNo: String? = null
    /**
     * Read only in type 3, where matching rows start checked and every listed ID becomes a strip
     * entry, even one that is not in the contact list.
     */
    private var channelIds: List<String>? = null //指定默认选择的频道id
    private var isIncludeUids = false
    private var chooseBack = false
    /**
     * Together with chooseBack, a tap returns that contact's uid as the activity result at once
     * and skips the selection strip.
     */
    private var singleChoose = false
    /**
     * Taken from the extra, or from the ChooseChatRequestStore request when the extra gave none.
     * It is passed to chat navigation and used by showShareConfirmDialog.
     */
    private var msgContentList: ArrayList<WKMessageContent>? = null
    /**
     * Key into ChooseChatRequestStore. It is set to null once a result has been dispatched and
     * consumed, so the same request is not answered twice.
     */
    private var chooseChatRequestId: String? = null
    private var disableSelected: List<WKChannel>? = null
    /**
     * When true and there are messages, showShareConfirmDialog sends them from this screen instead
     * of only returning the chosen channels.
     */
    private var sendInChooser = false
    /**
     * Routes the single-contact result and a newly created group into showShareConfirmDialog
     * instead of opening the chat.
     */
    private var isShareCircle = false
    private var isNote = false
    /**
     * Posted on a LiveEventBus key from initView when isNote is set. It may also be filled from
     * the request store when the extra gave none.
     */
    private var memo_nos: ArrayList<String>? = null
    private var defaultSelected: List<WKChannel>? = null
    /**
     * Maps channelID to channel for defaultSelected. In type 2 a row starts checked only when both
     * its ID and its channelType match an entry here.
     */
    private val mapSelected = HashMap<String, WKChannel>()
    /**
     * With -1 there is no cap. Otherwise a tap that would add past selectedAdapter's size is
     * refused with a dialog. Example: with 5 and five rows selected, a sixth unchecked tap is
     * refused, while a checked row can still be unchecked.
     */
    private var maxSelectCount = -1 //可以选择的最大数量
    /**
     * Used only in the default right-button branch. It asks whether to save the chosen channels as
     * a label before closing.
     */
    private var isShowSaveLabelDialog = false
    /**
     * Full sorted list, null until updateFriendList finishes. searchUser filters it, and the
     * default right-button branch reads check flags from it, so checks made before a search still
     * count.
     */
    private var allList: MutableList<FriendUIEntity>? = null
    /**
     * The type-3 selection, kept in step with selectedAdapter. Its size is what limit is compared
     * with.
     */
    private var remarkList = mutableListOf<FriendUIEntity>()

    /**
     * Used only for the group-upgrade call from freeUpgradesPopup.
     */
    private val chooseContactsViewModel: ChooseContactsViewModel by viewModels()
    override fun getViewBinding() = ActChooseContacts2LayoutBinding.inflate(layoutInflater)

    /**
     * Every back control index behaves like the system back.
     */
    override fun backListener(index: Int) {
        onBackPressed()
    }

    /**
     * Wires the right button, the search box, the letter side bar and row taps. The row-tap
     * handler is the only place that toggles check flags from the contact list.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        // Another chooser that finished (a chat opened or messages sent) closes this one too.
        LiveEventBus.get<Boolean>("关闭选择联系人页面").observe(this) { finish() }
        // Dispatches on type. Types 3 and 4 return early, so they never reach the group or label
        // branches.
        wkVBinding.titleBar.rightBtn3.setOnClickListener {
            if (type == 3) {
                // Type 3 result: every strip entry's channel ID under "contacts", in strip order.
                // Entries with a null channel are skipped.
                val uids = ArrayList<String>()
                selectedAdapter.data.forEach {
                    if (it.channel != null) {
                        uids.add(it.channel.channelID)
                    }
                }
                val intent = Intent()
                intent.putStringArrayListExtra("contacts", uids)
                setResult(RESULT_OK, intent)
                finish()
                return@setOnClickListener
            }
            if (type == 4) {
                // Type 4 reports its own outcome, and the invite path decides whether to finish.
                inviteCircleMembers(selectedAdapter.data)
                return@setOnClickListener
            }

            if (type == 0 || type == 1) {
                // Types 0 and 1 submit the strip, not allList.
                createGroupOrGroupAddMemberByType(selectedAdapter.data)
            } else {
                // Other types read check flags from allList. A press before updateFriendList
                // finishes therefore does nothing.
                allList?.let {
                    val selectedList = it.filter { item -> item.check }
                    val selectedChannels = selectedList.map { entity -> entity.channel }
                    // The label prompt appears only when something is selected. An empty selection
                    // is still submitted and the screen closes.
                    if (selectedChannels.isNotEmpty() && isShowSaveLabelDialog) {
                        CancelConfirmInputDialog.showConfirmDialog(
                            this, getString(R.string.message_tips),
                            getString(R.string.save_label_tips),
                            true,
                            getString(R.string.cancel),
                            getString(R.string.save_label_sure),
                            0,
                            Theme.colorAccount
                        ) { which ->
                            if (which == 1) {
                                // On this choice the channels go to the label save only, and the
                                // session store does not receive them.
                                LabelCapabilityManager.save(SaveLabelMenu(this, selectedChannels))
                                finish()
                            } else {
                                UIKitChooseContactsSessionStore.submitChannels(selectedChannels)
                                finish()
                            }
                        }
                    } else {
                        UIKitChooseContactsSessionStore.submitChannels(selectedChannels)
                        finish()
                    }
                }
            }
        }

        // Every text change re-filters from allList; see searchUser.
        wkVBinding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                searchUser(s.toString())
            }
        })

        // Letters come from CharacterParser. onLetterChanged jumps to the first row whose pying
        // starts with the touched letter.
        wkVBinding.quickSideBarView.letters = CharacterParser.getInstance().getSelectLetters()
        wkVBinding.quickSideBarView.setOnQuickSideBarTouchListener(this)

        // The order of checks matters. Rows that cannot be checked are ignored, single choice
        // returns at once, and the maxSelectCount and type-3 caps apply only when adding, so a
        // checked row can always be unchecked.
        contactsAdapter.setOnItemClickListener { adapter, v, position ->
            val data = adapter.getItem(position) as FriendUIEntity
            if (!data.isCanCheck) {
                return@setOnItemClickListener
            }
            // Returns the tapped uid and finishes without changing any check state.
            if (singleChoose && chooseBack) {
                val intent = Intent()
                intent.putExtra("uid", data.channel.channelID)
                setResult(RESULT_OK, intent)
                finish()
                return@setOnItemClickListener
            }
            if (maxSelectCount != -1) {
                val selectorSize = selectedAdapter.itemCount
                if (selectorSize >= maxSelectCount && !data.check) {
                    val remind = getString(R.string.max_select_count)
                    val remindInfo = String.format(remind, maxSelectCount)
                    CancelConfirmInputDialog.showConfirmDialog(this, remindInfo, null)
                    return@setOnItemClickListener
                }
            }
            // Example: with limit 3 and three entries in remarkList, a fourth unchecked tap only
            // shows a toast.
            if (type == 3 && remarkList.size >= limit && !data.check) {
                WKToastUtils.getInstance().showToastFail("最多选择$limit 人")
                return@setOnItemClickListener
            }
            if (data.isCanCheck) {
                data.check = !data.check
                contactsAdapter.notifyItemChanged(position, data)
                // Unchecking removes the first strip entry with the same channelID, compared
                // ignoring case, so the strip and the list stay in step.
                if (!data.check) {
                    for (i in selectedAdapter.data.indices) {
                        if (selectedAdapter.data[i].channel.channelID.equals(data.channel.channelID, true)) {
                            selectedAdapter.removeAt(i)
                            break
                        }
                    }
                    if (type == 3) {
                        remarkList.removeIf { it.channel.channelID == data.channel.channelID }
                    }
                } else {
                    // Checking appends to the end of the strip. The current size is the index the
                    // new entry will take, which is why the scroll uses it before addData.
                    data.isSetDelete = false
                    wkVBinding.selectUserRecyclerView.scrollToPosition(selectedAdapter.data.size)
                    selectedAdapter.addData(selectedAdapter.data.size, data)
                    if (type == 3) {
                        remarkList.add(data)
                        contactsAdapter.notifyItemChanged(position, data)
                    }
                }
                SoftKeyboardUtils.getInstance().hideSoftKeyboard(this)
            }
            // Runs on every accepted tap to refresh the button label and enabled state.
            checkSelect()
        }
    }

    /**
     * Each field is overwritten only when its extra exists, so the field initialisers act as the
     * defaults.
     */
    override fun initPresenter() {
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0)
        }
        if (intent.hasExtra("limit")) {
            limit = intent.getIntExtra("limit", 3)
        }
        if (intent.hasExtra("groupId")) {
            groupId = intent.getStringExtra("groupId")
        }
        if (intent.hasExtra("circleNo")) {
            circleNo = intent.getStringExtra("circleNo")
        }

        if (intent.hasExtra("channelIds")) {
            channelIds = intent.getStringArrayListExtra("channelIds")
        }
        if (intent.hasExtra("isIncludeUids")) {
            isIncludeUids = intent.getBooleanExtra("isIncludeUids", false)
        }
        if (intent.hasExtra("chooseBack")) {
            chooseBack = intent.getBooleanExtra("chooseBack", false)
        }
        if (intent.hasExtra("singleChoose")) {
            singleChoose = intent.getBooleanExtra("singleChoose", false)
        }
        if (intent.hasExtra("msgContentList")) {
            msgContentList = intent.getParcelableArrayListExtra("msgContentList")
        }
        if (intent.hasExtra("chooseChatRequestId")) {
            chooseChatRequestId = intent.getStringExtra("chooseChatRequestId")
        }
        if (intent.hasExtra("disableSelected")) {
            disableSelected = intent.getParcelableArrayListExtra("disableSelected")
        }
        if (intent.hasExtra("defaultSelected")) {
            defaultSelected = intent.getParcelableArrayListExtra("defaultSelected")
            defaultSelected?.forEach {
                mapSelected[it.channelID] = it
            }
        }
        if (intent.hasExtra("maxSelectCount")) {
            maxSelectCount = intent.getIntExtra("maxSelectCount", -1)
        }
        if (intent.hasExtra("isShowSaveLabelDialog")) {
            isShowSaveLabelDialog = intent.getBooleanExtra("isShowSaveLabelDialog", false)
        }
        if (intent.hasExtra("isShareCircle")) {
            isShareCircle = intent.getBooleanExtra("isShareCircle", false)
        }
        if (intent.hasExtra("isNote")) {
            isNote = intent.getBooleanExtra("isNote", false)
        }
        if (intent.hasExtra("sendInChooser")) {
            sendInChooser = intent.getBooleanExtra("sendInChooser", false)
        }
        if (intent.hasExtra("memo_nos")) {
            memo_nos = intent.getStringArrayListExtra("memo_nos")
        }
        // A stored request fills the messages only when the extra gave none, and memo_nos only
        // when it is empty. When a request exists, its share, note and send flags override the
        // extras. If the store has no request for the ID, msgContentList becomes an empty list and
        // the flags stay as read.
        if ((msgContentList == null || msgContentList!!.isEmpty()) && !chooseChatRequestId.isNullOrEmpty()) {
            val request = ChooseChatRequestStore.get(chooseChatRequestId)?.request
            msgContentList = ArrayList(request?.messageContents ?: arrayListOf())
            if (memo_nos == null || memo_nos!!.isEmpty()) {
                memo_nos = ArrayList(request?.memoNos ?: arrayListOf())
            }
            isShareCircle = request?.isShareCircle ?: isShareCircle
            isNote = request?.isNote ?: isNote
            sendInChooser = request?.isSendInChooser ?: sendInChooser
        }

        // Circle members must be known before updateFriendList, because checkability is decided
        // there. Both steps run in order inside this one coroutine.
        lifecycleScope.launch(Dispatchers.Main) {
            channelMemberIds = withContext(Dispatchers.Default) {
                if (circleNo.isNullOrEmpty()) {
                    null
                } else {
                    channelMemberCircleList(circleNo!!)
                }
            }
            updateFriendList()
        }

    }

    /**
     * Builds allList in stages: load, mark checkable rows, compute sort keys, sort, bucket, apply
     * the type-3 preselection, drop system channels, then show the result.
     */
    private fun updateFriendList() {
        lifecycleScope.launch {
            val list = withContext(Dispatchers.Default) {
                loadFriendChannels()
            }

            // In type 1, existing group members are added to unSelectUids before any row is built.
            if (type == 1) {
                val memberList = withContext(Dispatchers.Default) {
                    loadMemberList()
                }
                val tempSet = memberList.map { it.memberUID }
                unSelectUids.addAll(tempSet)
            }
            // Likewise, members already in the circle (circleNo) cannot be checked again.
            channelMemberIds?.let { unSelectUids.addAll(it) }
            var startTime = System.currentTimeMillis()
            val allList = list.map { info ->
                val friendUIEntity = FriendUIEntity(info)
                // Only type 2 uses defaultSelected. A matching ID with a different channelType
                // stays unchecked.
                if (type == 2 && mapSelected.containsKey(info.channelID)) {
                    val tempChannel = mapSelected[info.channelID]
                    if (tempChannel != null && info.channelType == tempChannel.channelType) {
                        friendUIEntity.check = true
                    }
                }
                // A contact is checkable only if its channel exists, is not destroyed, has
                // user_status other than 0, is not one of the two fixed IDs, and is not already a
                // member (unSelectUids: group members for type 1, circle members with a circleNo).
                friendUIEntity.isCanCheck = friendUIEntity.channel != null && friendUIEntity.channel.is_destroy != 1 && friendUIEntity.channel.user_status != 0
                        && friendUIEntity.channel.channelID != "fileHelper" && friendUIEntity.channel.channelID != "u_10000"
                        && !unSelectUids.contains(info.channelID)
                friendUIEntity
            }.toMutableList()

            WKLoggerUtils.getInstance().d("获取联系人", "转换FriendUIEntity 结束 -------------------  耗时：${(System.currentTimeMillis() - startTime) / 1000.0}秒")

            //解析汉语 转成拼音
            for (friendUIEntity in allList) {
                // The sort key comes from the remark, else the name. An empty value, or one
                // PyingUtils reports as isNoCNStr, gets "#"; otherwise the whole pinyin is
                // upper-cased. Example: a contact with no remark and no name gets "#".
                var remark = friendUIEntity.channel.channelRemark
                if (TextUtils.isEmpty(remark)) {
                    remark = friendUIEntity.channel.channelName
                }
                val letter =
                    if (TextUtils.isEmpty(remark) || PyingUtils.getInstance().isNoCNStr(remark)) {
                        "#"
                    } else {
                        Pinyin.toPinyin(remark, "").uppercase(Locale.getDefault())
                    }
                friendUIEntity.pying = letter
            }
            // 根据拼音排名
            PyingUtils.getInstance().sortFriends(allList)

            //分类数据
            startTime = System.currentTimeMillis()
            // The final order is rows whose pying passes isChina, then rows that pass isNoCNStr,
            // then the rest. Each bucket keeps the order it had after sortFriends.
            val chinaLists: MutableList<FriendUIEntity> = ArrayList()
            val enLists: MutableList<FriendUIEntity> = ArrayList()
            val specialLists: MutableList<FriendUIEntity> = ArrayList()
            WKLoggerUtils.getInstance().d("获取联系人", "分类数据 结束 -------------------  耗时：${(System.currentTimeMillis() - startTime) / 1000.0}秒")

            startTime = System.currentTimeMillis()
            for (entity in allList) {
                if (PyingUtils.getInstance().isChina(entity.pying)) {
                    enLists.add(entity)
                } else {
                    if (PyingUtils.getInstance().isNoCNStr(entity.pying)) {
                        specialLists.add(entity)
                    } else {
                        chinaLists.add(entity)
                    }
                }
            }
            // Every entity lands in exactly one bucket, so the combined list has the same size as
            // allList.
            val sortList = ArrayList<FriendUIEntity>(allList.size)
            sortList.addAll(enLists)
            sortList.addAll(specialLists)
            sortList.addAll(chinaLists)

            this@ChooseContacts2Activity.allList = sortList

            // Type-3 preselection checks rows whose ID is in channelIds. It then rebuilds
            // remarkList from the IDs themselves, looking each up as channelType 1 and creating a
            // bare WKChannel when the repository has none, so IDs that are not contacts still
            // appear in the strip.
            if (type == 3) {
                val ids = channelIds ?: emptyList()
                if (ids.isNotEmpty()) {
                    val idSet = ids.toHashSet()
                    val currentList = this@ChooseContacts2Activity.allList!!
                    for (entity in currentList) {
                        if (idSet.contains(entity.channel.channelID)) {
                            entity.check = true
                        }
                    }
                    // The copy holds the same entity objects, so the check flags set above are
                    // kept.
                    this@ChooseContacts2Activity.allList = currentList.toMutableList()

                    val tempMemberList = ArrayList<FriendUIEntity>()
                    for (tempStr in ids) {
                        var channel = ChannelRepository.getChannel(tempStr, 1)
                        if (channel == null) {
                            channel = WKChannel(tempStr, 1)
                        }
                        val entity = FriendUIEntity(channel)
                        entity.check = true
                        tempMemberList.add(entity)
                    }
                    remarkList = tempMemberList
                    selectedAdapter.setList(remarkList)

                    // The count is written directly because checkSelect is not called after the
                    // preselection.
                    val rightTextView = wkVBinding.titleBar.rightBtn3
                    rightTextView.text = String.format(
                        "%s(%s)", getString(R.string.b_complete), remarkList.size
                    )
                } else {
                    remarkList = ArrayList()
                    selectedAdapter.setList(remarkList)

                    val rightTextView = wkVBinding.titleBar.rightBtn3
                    rightTextView.text = String.format(
                        "%s(%s)", getString(R.string.b_complete), 0
                    )
                }
            }

            // System-category channels are removed after sorting and preselection, so they never
            // reach the adapter. The safe call also drops nothing when a channel is null.
            this@ChooseContacts2Activity.allList?.removeIf { it.channel?.category == "system" }
            contactsAdapter.setList(this@ChooseContacts2Activity.allList)
            WKLoggerUtils.getInstance().d("获取联系人", "完成显示 结束 -------------------  耗时：${(System.currentTimeMillis() - startTime) / 1000.0}秒")
            hideTitleRightView()
        }
    }

    override fun initView() {
        wkVBinding.quickSideBarView.setTextChooseColor(Theme.colorAccount)
        wkVBinding.quickSideBarTipsView.setBackgroundColor(Theme.colorAccount)

        contactsAdapter = Contacts2Adapter()
        initAdapter(wkVBinding.recyclerView, contactsAdapter)

        // Runs when the user removes a strip entry. The entry is removed first, then the matching
        // contact row is unchecked.
        selectedAdapter = ChooseUserSelected2Adapter { data ->
            selectedAdapter.remove(data)
            if (type != 3) {
                // Only a checkable row with the same ID is unchecked. The shown row is refreshed
                // by index, and the allList entry is cleared as well, so the flag is still right
                // after the search filter changes.
                val index = contactsAdapter.data.indexOfFirst {
                    it.channel.channelID == data.channel.channelID && it.isCanCheck
                }
                if (index != -1) {
                    val tempData = contactsAdapter.data[index]
                    tempData.check = false
                    contactsAdapter.notifyItemChanged(index, tempData)
                }
                allList?.firstOrNull {
                    it.channel.channelID == data.channel.channelID && it.isCanCheck
                }?.check = false
            } else {
                // Type 3 also removes the entry from remarkList, through setRemarkModeChanged.
                setRemarkModeChanged(data)
            }
            checkSelect()
        }

        wkVBinding.selectUserRecyclerView.layoutManager = LinearLayoutManager(
            this, RecyclerView.HORIZONTAL, false
        )
        wkVBinding.selectUserRecyclerView.adapter = selectedAdapter

        if (isNote) {
            LiveEventBus.get<ArrayList<String>>("note_share_friend_list").post(memo_nos)
        }

        // Starts disabled; checkSelect changes it after each tap.
        wkVBinding.titleBar.setRightBtn3Enabled(false)

        wkVBinding.titleBar.setBackButtonClickListener {
            finish()
        }
    }

    /**
     * Matches the lower-cased key only against the first non-empty field among remark, name and
     * pying. A contact with a remark is therefore not found by its name. Example: remark "Bo" and
     * name "Alice" with key "ali" gives no match. An empty key restores allList, and before
     * allList is loaded the search does nothing.
     */
    private fun searchUser(key: String) {
        val cloneList = allList ?: return
        if (TextUtils.isEmpty(key)) {
            contactsAdapter.setList(cloneList)
            return
        }
        val searchKey = key.lowercase(Locale.getDefault())
        val searchList = cloneList.filter { friend ->
            when {
                !TextUtils.isEmpty(friend.channel.channelRemark) -> {
                    friend.channel.channelRemark.lowercase(Locale.ROOT).contains(searchKey)
                }
                !TextUtils.isEmpty(friend.channel.channelName) -> {
                    friend.channel.channelName.lowercase(Locale.ROOT).contains(searchKey)
                }
                else -> {
                    friend.pying.lowercase(Locale.getDefault()).contains(searchKey)
                }
            }
        }
        contactsAdapter.setList(searchList)
    }

    /**
     * Searches only the rows currently shown, which may be a search result. With no match the list
     * stays where it is, and above 500 rows it jumps without animation.
     */
    override fun onLetterChanged(letter: String, position: Int, y: Float) {

        wkVBinding.quickSideBarTipsView.setText(letter, position, y)
        // 定位联系人列表
        val friendEntities = contactsAdapter.data
        if (friendEntities.isNotEmpty()) {
            val index = friendEntities.indexOfFirst { info ->
                info.pying.startsWith(letter)
            }
            if (index < 0) {
                return
            }
            if (friendEntities.size > 500) {
                wkVBinding.recyclerView.scrollToPosition(index)
            } else {
                wkVBinding.recyclerView.smoothScrollToPosition(index)
            }
        }
    }

    override fun onLetterTouching(touching: Boolean) {
        wkVBinding.quickSideBarTipsView.visibility = if (touching) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Types 2 and 3 and any unknown value share the choose_contacts title.
     */
    override fun setTitle(titleTv: TextView) {
        titleTv.text = getString(
            when (type) {
                1 -> R.string.add_group_members
                2 -> R.string.choose_contacts
                3 -> R.string.choose_contacts
                4 -> R.string.circle_invite_contacts_title
                else -> R.string.choose_contacts
            }
        )
        // The layout's own title bar shows (WKBaseActivity hides the common one that titleTv is in).
        wkVBinding.titleBar.title.text = titleTv.text
    }

    /**
     * With a selection the button shows the count and is enabled, for example the complete label
     * followed by (2) for two rows. With none, types 2 and 3 stay enabled so an empty choice can
     * be confirmed, and other types are disabled.
     */
    private fun checkSelect() {
        val selectorSize = selectedAdapter.data.size
        val ok = getString(R.string.b_complete)
        if (selectorSize > 0) {
            wkVBinding.titleBar.rightBtn3.text = String.format("%s(%s)", ok, selectorSize)
            wkVBinding.titleBar.setRightBtn3Enabled(true)
        } else if (type == 2 || type == 3) {
            wkVBinding.titleBar.rightBtn3.text = ok
            wkVBinding.titleBar.setRightBtn3Enabled(true)
        } else {
            wkVBinding.titleBar.rightBtn3.text = ok
            wkVBinding.titleBar.setRightBtn3Enabled(false)
        }
    }

    /**
     * Keeps entries that are checked or already members. Any non-zero type reaching here adds them
     * to groupId. Type 0 opens a chat for one contact or offers the group-type popup for several.
     * An empty result clears the loading state and stops.
     */
    private fun createGroupOrGroupAddMemberByType(list: List<FriendUIEntity>) {

        val checkList = list.filter {
            it.check || unSelectUids.contains(it.channel.channelID)
        }
        val checkIds = checkList.map { it.channel.channelID }

        if (checkIds.isEmpty()) {
            hideTitleRightLoading()
            return
        }
        showTitleRightLoading()
        if (type != 0) {
            groupAddMember(checkIds)
        } else {
            if (checkIds.size == 1) {
                handleSingleContact(checkIds[0], list)
            } else {
                showVipGroupChoiceDialog(checkIds)
            }
        }
    }

    /**
     * Looks the uid up in the given list and opens its chat as channel type 1. With isShareCircle
     * it runs the share flow for that one channel instead.
     */
    private fun handleSingleContact(uid: String, list: List<FriendUIEntity>) {
        val channel = list.find { it.channel.channelID == uid }?.channel
        if (channel == null) {
            hideTitleRightLoading()
            return
        }
        if (isShareCircle) {
            val selectedChannels = ArrayList<WKChannel>()
            selectedChannels.add(channel)
            showShareConfirmDialog(selectedChannels)
            return
        }
        ChatNavigator.getInstance().navigateToChat(ChatViewMenu(this, uid, 1, 0, true, isShareCircle, msgContentList))

        finishWithEvents() // 关闭页面
    }

    private fun showVipGroupChoiceDialog(ids: List<String>) {
        val popup = createVipHintPopup(ids)
        showVipHintPopup(popup)
    }

    /**
     * Centred scale-and-fade popup that is destroyed on dismiss and cannot be dragged away.
     */
    private fun showVipHintPopup(popup: VipHintPopup) {
        val builder = XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasShadowBg(true)
            .enableDrag(false)
            .animationDuration(500)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(popup)
        builder.show()
    }


    /**
     * Both buttons call createGroup with the same ids, the left one with high false and the right
     * one with high true, and then close the popup.
     */
    private fun createVipHintPopup(ids: List<String>): VipHintPopup {
        val hintPopup = VipHintPopup(this)
        hintPopup.vipHintPopupData = VipHintPopupData.createGroupHintData(this)
        hintPopup.onLeftBtnClick = {
            createGroup(false, ids)
            hintPopup.dismiss()
        }
        hintPopup.onRightBtnClick = {
            createGroup(true, ids)
            hintPopup.dismiss()
        }
        return hintPopup
    }

    /**
     * Decides whether the current user may add members directly. If the group has invite == 1,
     * only a member whose role is not 0 may; otherwise anyone may. A missing or deleted member
     * record stops here. When direct adding is not allowed, a text dialog is shown and its content
     * is passed to addMembersAndFinish.
     */
    private fun groupAddMember(ids: List<String>) {
        lifecycleScope.launch {
            val channel_id = groupId ?: return@launch
            val groupInfo = withContext(Dispatchers.Default) {
                ChannelRepository.getChannel(channel_id, 2)
            }
            val isInvite = if (groupInfo != null && groupInfo.invite == 1) {
                val member = withContext(Dispatchers.Default) {
                    loadCurrentUserMember(this@ChooseContacts2Activity)
                }
                if (member == null || member.isDeleted == 1) {
                    hideTitleRightLoading()
                    return@launch
                }
                member.role != 0
            } else {
                true
            }
            if (!isInvite) {
                val dialog = CancelConfirmInputDialog(
                    getString(R.string.my_invite_title),
                    getString(R.string.my_invite_desc),
                    "",
                    getString(R.string.my_invite_hint),
                    50,
                    confirmAction = { content ->
                        lifecycleScope.launch {
                            addMembersAndFinish(content, ids)
                        }
                    }
                )
                dialog.show(supportFragmentManager, "InviteGroupMemberInputDialog")
            } else {
                // On success the status goes through processGuideCode. Only status 200 saves the
                // new members locally as channelType 2 members, but any other status outside the
                // guide codes still posts the add event and finishes. Example: a null status
                // becomes -1, saves nothing, posts the event and finishes.
                val result = ApiCallExecutors.default.execute {
                    addGroupMembersRequest(channel_id, ids)
                }
                when (result) {
                    is ApiResult.Success -> {
                        val status = result.data.status ?: -1
                        hideTitleRightLoading()
                        processGuideCode(status) {
                            if (status == 200) {
                                val members = ids.map { uid ->
                                    val member = WKChannelMember()
                                    member.channelID = channel_id
                                    member.channelType = 2
                                    member.memberUID = uid
                                    member
                                }
                                ChannelMemberFlowManager.saveMembers(members, "ChooseContacts2Activity.addGroupMembers")
                            }
                            LiveEventBus.get<String>("添加群成员").post(groupId)
                            finish()
                        }
                    }

                    is ApiResult.Error -> {
                        hideTitleRightLoading()
                        showToast(result.exception.message)
                    }
                }
            }
        }
    }

    /**
     * Statuses 20001 to 20004 each open a different VIP or guide flow and leave the screen open.
     * Every other status runs onComplete. Example: 20003 opens freeUpgradesPopup for groupId,
     * while 200 runs onComplete.
     */
    private fun processGuideCode(status: Int, onComplete: () -> Unit = {}) {
        when (status) {
            20001 -> {
                val dialog = VipOpenDialog()
                dialog.show(supportFragmentManager, "VipOpenDialog")
            }

            20002 -> {
                groupGuideManager.requestPremiumInfo()
            }

            20003 -> {
                freeUpgradesPopup(groupId!!)
            }

            20004 -> {
                groupGuideManager.requestGroupStatus()
            }

            else -> {
                onComplete()
            }
        }
    }

    /**
     * The left button only closes the popup. The right button asks chooseContactsViewModel to
     * upgrade, feeds the returned code back into processGuideCode and closes the popup. Its second
     * callback also closes it, and showToast is passed as the message handler.
     */
    private fun freeUpgradesPopup(groupId: String) {
        val hintPopup = VipHintPopup(this)
        hintPopup.vipHintPopupData = VipHintPopupData.createSeniorGroupHintData(this)
        hintPopup.onLeftBtnClick = {
            hintPopup.dismiss()
        }
        hintPopup.onRightBtnClick = {
            chooseContactsViewModel.groupUpgrade(groupId, {
                processGuideCode(it)
                hintPopup.dismiss()
            }, {
                hintPopup.dismiss()
            }, this::showToast)
        }
        val builder = XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasShadowBg(true)
            .enableDrag(false)
            .animationDuration(500)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(hintPopup)
        builder.show()
    }

    /**
     * Stops if the feature restrictor blocks group creation. Otherwise it sends a JSON body with
     * an empty name, the high flag, the member IDs, an empty member_names array, and the user's
     * msg_expire_second as msg_auto_delete.
     */
    private fun createGroup(high: Boolean, ids: List<String>) {
        if (UChatFeatureRestrictionInterceptor.isFeatureRestricted(this@ChooseContacts2Activity, UChatFeatureRestrictionInterceptor.Feature.CREATE_GROUP_CHAT)) {
            hideTitleRightLoading()
            return
        }
        lifecycleScope.launch {
            val json = JsonObject().apply {
                addProperty("name", "")
                addProperty("high", high)
                // 构造成员 UID 列表
                val membersArray = JsonArray().apply {
                    ids.forEach { uid ->
                        add(uid)
                    }
                }
                add("members", membersArray)
                add("member_names", JsonArray())
                addProperty("msg_auto_delete", UserSpUtils.userInfo.msg_expire_second)
            }

            val result = ApiCallExecutors.default.execute {
                createGroupRequest(json)
            }
            when (result) {
                is ApiResult.Success -> {
                    val data = result.data
                    hideTitleRightLoading()
                    // A success response without a groupNo counts as a refusal. 20001 opens the
                    // VIP dialog, and anything else shows the server message.
                    if (data.groupNo.isNullOrBlank()) {
                        val status = data.status
                        if (status == 20001) {
                            val dialog = VipOpenDialog()
                            dialog.show(supportFragmentManager, "VipOpenDialog")
                        } else {
                            showToast(data.msg)
                        }
                    } else {
                        // 保存群信息
                        val channel = WKChannel()
                        channel.channelID = data.groupNo ?: ""
                        channel.channelType = 2
                        channel.channelName = data.name ?: ""
                        channel.status = data.status ?: 0
                        ChannelRepository.notifyChannelRefresh(ChannelRepository.saveChannel(channel, "saveGroupInfos"), true, "createGroup")
                        // The share flow gets a channel built from the response. It reuses the
                        // avatarCacheKey of the record just saved, when there is one, and builds
                        // the avatar path from groupNo.
                        if (isShareCircle) {
                            val selectedChannels = ArrayList<WKChannel>()
                            val memberChannel = data.groupNo?.let {
                                ChannelRepository.getChannel(it, 2)
                            }
                            val tempChannel = WKChannel()
                            tempChannel.channelID = data.groupNo ?: ""
                            tempChannel.channelName = data.name ?: ""
                            tempChannel.channelType = 2
                            tempChannel.avatar = "groups/${data.groupNo}/avatar"
                            tempChannel.avatarCacheKey = memberChannel?.avatarCacheKey ?: ""
                            tempChannel.save = data.save ?: 0
                            tempChannel.receipt = data.receipt ?: 0
                            tempChannel.updatedAt = data.updatedAt ?: ""
                            tempChannel.status = data.status ?: 0
                            selectedChannels.add(tempChannel)
                            showShareConfirmDialog(selectedChannels)
                            return@launch
                        }
                        // Opens the new group's chat, then closes this and any other chooser.
                        ChatNavigator.getInstance().navigateToChat(ChatViewMenu(this@ChooseContacts2Activity, data.groupNo, 2, 0, true, isShareCircle, msgContentList))
                        finishWithEvents()
                    }
                }

                is ApiResult.Error -> {
                    hideTitleRightLoading()
                    showToast(result.exception.message)
                }
            }
        }
    }

    /**
     * Finishes this screen, then posts two LiveEventBus events. The first is the key initListener
     * observes, so any other open chooser closes too; the second is a separate key for other
     * observers.
     */
    private fun finishWithEvents() {
        finish()
        LiveEventBus.get<Boolean>("关闭选择联系人页面").post(true)
        LiveEventBus.get<Boolean>("关闭聊天页面").post(true)
    }

    /**
     * Invites the checked strip entries that have a non-blank ID, and an empty selection does
     * nothing. The request runs on Dispatchers.Default. Success goes to handleCircleInviteResult,
     * while a failure response or any thrown exception becomes a toast and the screen stays open.
     */
    private fun inviteCircleMembers(list: List<FriendUIEntity>) {
        val checkList = list.filter { it.check }.map { it.channel }.filter { !it.channelID.isNullOrBlank() }
        if (checkList.isEmpty()) return
        showTitleRightLoading()
        lifecycleScope.launch {
            try {
                val circle = circleNo ?: ""
                val uids = checkList.map { it.channelID }
                val result = withContext(Dispatchers.Default) {
                    inviteCircleMembersRequest(circle, uids)
                }
                hideTitleRightLoading()
                val response = result.toApiResponse()

                if (response is ApiResponse.Success) {
                    handleCircleInviteResult(checkList, response.data)
                }

                if (response is ApiResponse.Failure) {
                    showToast(response.message)
                }
            } catch (e: Exception) {
                hideTitleRightLoading()
                showToast(e.toApiFailure().message)
            }
        }
    }

    /**
     * Splits the requested channels into failures and successes. Channels already in the circle
     * come first as failures, then not-friend IDs not already listed. Backend IDs that were not
     * requested are ignored. Example: with A, B and C requested, exist_uids [A] and
     * not_friend_uids [A, B], the failures are A (already in) and B (not a friend).
     */
    private fun handleCircleInviteResult(requestList: List<WKChannel>, result: CircleInviteMembersModel) {
        val existUids = result.exist_uids ?: emptyList()
        val notFriendUids = result.not_friend_uids ?: emptyList()
        val existUidSet = existUids.toSet()
        val backendDeniedUids = existUidSet + notFriendUids.toSet()
        val nicknameMap = requestList.associateBy({ it.channelID }, { it })

        val failures = buildList {
            existUidSet.forEach { uid ->
                val channel = nicknameMap[uid]
                if (channel != null) {
                    add(
                        BatchForwardFailureItem(
                            uid = uid,
                            name = displayNameForInvite(channel),
                            reason = getString(R.string.circle_invite_already_in_circle_reason)
                        )
                    )
                }
            }
            notFriendUids.filterNot { existUidSet.contains(it) }.forEach { uid ->
                val channel = nicknameMap[uid]
                if (channel != null) {
                    add(
                        BatchForwardFailureItem(
                            uid = uid,
                            name = displayNameForInvite(channel),
                            reason = getString(R.string.circle_invite_not_friend_reason)
                        )
                    )
                }
            }
        }

        // When invite_result is 0 nothing counts as a success. Otherwise every requested ID the
        // backend did not deny counts, which gives 1 (C) in the example above.
        val successCount = if (result.invite_result != 0) {
            requestList.count { it.channelID !in backendDeniedUids }
        } else {
            0
        }

        if (successCount > 0) {
            WKToastUtils.getInstance().showToastNormal(getString(R.string.circle_invite_success_count_toast, successCount))
            LiveEventBus.get<Boolean>("邀请圈子成员成功").post(true)
        }

        // With no failures the screen closes at once. Otherwise the result dialog lists them, and
        // its callback finishes only if at least one invite succeeded.
        if (failures.isEmpty()) {
            finish()
        } else {
            val sendPlan = BatchForwardSendPlan(
                sendableChannels = requestList.filterNot { it.channelID in backendDeniedUids },
                failedItems = failures,
                0,
                0
            )
            BatchForwardCheckHelper.showResultDialog(
                context = this,
                plan = sendPlan,
                title = getString(R.string.message_tips),
                summary = getString(R.string.circle_invite_failed_summary),
                showQuota = false
            ) {
                if (successCount > 0) {
                    finish()
                }
            }
        }
    }

    /**
     * 显示分享确认对话框
     */
    private fun showShareConfirmDialog(selectedChannels: ArrayList<WKChannel>) {
        // createSendPlan splits the channels into sendable and failed ones. A null plan stops
        // here, and an empty sendable list only shows the summary.
        lifecycleScope.launch {
            val plan = BatchForwardCheckHelper.createSendPlan(this@ChooseContacts2Activity, selectedChannels) ?: return@launch
            if (plan.sendableChannels.isEmpty()) {
                BatchForwardCheckHelper.showSummaryDialog(this@ChooseContacts2Activity, plan)
                return@launch
            }
            // Without in-chooser sending, or without messages, the channels are handed back rather
            // than sent: through ChooseChatRequestStore when a request ID exists, otherwise
            // through UIKitChooseChatSessionStore.
            val contents = msgContentList
            if (!sendInChooser || contents.isNullOrEmpty()) {
                if (!chooseChatRequestId.isNullOrEmpty()) {
                    val hasFailures = BatchForwardCheckHelper.showSummaryDialog(this@ChooseContacts2Activity, plan)
                    // consume is false when the summary reports failures, so the request stays in
                    // the store and the screen stays open. Otherwise the ID is cleared before
                    // finishing, so the request cannot be answered twice.
                    ChooseChatRequestStore.dispatchResult(
                        chooseChatRequestId,
                        ChooseChatResult(
                            selectedChannels = plan.sendableChannels,
                            handledInChooser = false,
                            sentCount = 0
                        ),
                        consume = !hasFailures
                    )
                    if (!hasFailures) {
                        chooseChatRequestId = null
                        finish()
                    }
                } else {
                    UIKitChooseChatSessionStore.submit(plan.sendableChannels)
                    val shouldDelayFinish = BatchForwardCheckHelper.showSummaryDialog(this@ChooseContacts2Activity, plan)
                    if (!shouldDelayFinish) {
                        finish()
                    }
                }
            } else {
                // A request's chooserSender sends the messages and reports its own count, with
                // null counting as 0. Without one, sendMessageContents is used and every sendable
                // channel counts as sent.
                val chooseChatResult = ChooseChatRequestStore.get(chooseChatRequestId)
                val chooserSender = chooseChatResult?.request?.chooserSender
                val successCount = if (chooserSender != null) {
                    chooserSender.send(plan.sendableChannels) ?: 0
                } else {
                    BatchForwardCheckHelper.sendMessageContents(plan.sendableChannels, contents)
                    plan.sendableChannels.size
                }
                if (successCount > 0) {
                    WKToastUtils.getInstance().showToastNormal(getString(R.string.batch_forward_sent_count, successCount))
                }
                val shouldDelayFinish = BatchForwardCheckHelper.showSummaryDialog(this@ChooseContacts2Activity, plan)
                // If the summary needs the user, no result is dispatched and the screen stays
                // open.
                if (shouldDelayFinish) {
                    return@launch
                }
                // handledInChooser is true only when at least one message went out.
                if (!chooseChatRequestId.isNullOrEmpty()) {
                    ChooseChatRequestStore.dispatchResult(
                        chooseChatRequestId,
                        ChooseChatResult(
                            selectedChannels = plan.sendableChannels,
                            handledInChooser = successCount > 0,
                            sentCount = successCount
                        )
                    )
                    chooseChatRequestId = null
                } else {
                    UIKitChooseChatSessionStore.submit(plan.sendableChannels)
                }
                finishWithEvents()
            }
        }
    }

    // 设置备注模式的选中状态
    private fun setRemarkModeChanged(data: FriendUIEntity) {
        // Unlike the path for other types, the first row with the same ID is unchecked without
        // checking isCanCheck. The button is re-enabled even when remarkList is now empty, and the
        // caller runs checkSelect afterwards.
        remarkList.remove(data)
        val index = contactsAdapter.data.indexOfFirst { it.channel.channelID == data.channel.channelID }
        if (index != -1) {
            val tempData = contactsAdapter.data[index]
            tempData.check = false
            contactsAdapter.notifyItemChanged(index, tempData)
        }
        wkVBinding.titleBar.setRightBtn3Enabled(true)
    }

    /**
     * Uses the remark, else the name, else the channel ID, and an empty string if even the ID is
     * null. This is the name shown in the invite failure rows.
     */
    private fun displayNameForInvite(channel: WKChannel): String {
        return when {
            !channel.channelRemark.isNullOrBlank() -> channel.channelRemark
            !channel.channelName.isNullOrBlank() -> channel.channelName
            else -> channel.channelID
        } ?: ""
    }
}
