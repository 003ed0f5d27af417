/*
 * Shows a paged, searchable list of a group's members. Each page of up to 100 rows comes from the
 * local member database on an IO thread, and the user service is then asked for the online status
 * of those UIDs, which is merged into row entities. Load-more and every change to the search text
 * set `page` and call getMembers, which cancels any load still running so only the latest query
 * fills the adapter. A collected member-refresh flow replaces single rows in place, and the row
 * last opened in the detail screen is redrawn on return.
 */
package com.chat.uikit.group

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.flow.RefreshChannelMemberEvent
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannelExtras
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.user.OnlineUser
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.UserService
import com.chat.base.base.WKBaseActivity
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.utils.SoftKeyboardUtils
import com.chat.base.utils.singleclick.SingleClickUtil
import com.chat.uikit.R
import com.chat.uikit.databinding.ActAllMemberLayoutBinding
import com.chat.uikit.enity.AllGroupMemberEntity
import com.chat.uikit.group.adapter.AllMembersAdapter
import com.chat.uikit.user.UserDetailActivity
import com.google.gson.JsonArray
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class WKAllMembersActivity :
    WKBaseActivity<ActAllMemberLayoutBinding>() {

    /**
     * Assigned in initView; the click listener, text watcher and refresh handler all read it, so
     * it must be set before they run.
     */
    private lateinit var adapter: AllMembersAdapter
    var channelID: String? = null
    var channelType: Byte = 0
    /**
     * One-based page passed to queryMembers. It is reset to 1 on refresh and on each text change,
     * raised before a load-more, and lowered again when that load fails.
     */
    var page: Int = 1
    private var searchKey: String? = null
    /**
     * Adapter position of the member last opened in the detail screen, or -1 when none is pending.
     */
    private var mypson: Int = -1
    private var titleTv: TextView? = null
    private var groupType: Int = 0
    private var memberCount: Int = 0
    /**
     * The load coroutine currently running. Cancelling it before each new load stops an older,
     * slower query, such as one from a previous keystroke, from overwriting newer results.
     */
    private var loadJob: Job? = null
    private val userService = NetworkRuntime.createService(UserService::class.java)

    @SuppressLint("StringFormatMatches")
    override fun setTitle(title: TextView) {
        // Kept so loadChannelInfo can later write the member-count title into it.
        titleTv = title
    }


    override fun getViewBinding(): ActAllMemberLayoutBinding {
        return ActAllMemberLayoutBinding.inflate(layoutInflater)
    }

    override fun initView() {
        channelID = intent.getStringExtra("channelID")
        // channelType is only used to look up the channel and to match refresh events; the member
        // query in getMembers always passes GROUP.
        channelType = intent.getByteExtra("channelType", WKChannelType.GROUP)
        adapter = AllMembersAdapter()
        val recyclerView = wkVBinding.recyclerView
        initAdapter(recyclerView, adapter)
        wkVBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The keyboard is hidden and the search box loses focus as soon as the user starts
                // dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    SoftKeyboardUtils.getInstance().hideSoftKeyboard(this@WKAllMembersActivity)
                    wkVBinding.searchEt.clearFocus()
                }
            }
        })
    }

    override fun initListener() {
        setupRefreshLayout()
        setupSearchFunctionality()
        setupItemClickListener()
        observeMemberRefresh()
    }

    /**
     * 设置刷新布局
     */
    private fun setupRefreshLayout() {
        // Pull-to-refresh is switched off, leaving load-more as the gesture; search changes reset
        // to page 1 themselves.
        wkVBinding.refreshLayout.setEnableRefresh(false)
        wkVBinding.refreshLayout.setOnRefreshListener {
            page = 1
            getMembers()
        }
        wkVBinding.refreshLayout.setOnLoadMoreListener {
            // The page is advanced before loading. If the load fails, the catch block in
            // getMembers steps it back, so the next load-more asks for the same page again.
            page++
            getMembers()
        }
    }

    /**
     * 设置搜索功能
     */
    private fun setupSearchFunctionality() {
        wkVBinding.searchEt.imeOptions = EditorInfo.IME_ACTION_SEARCH
        wkVBinding.searchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key only closes the keyboard, because the query already runs on every
                // text change.
                SoftKeyboardUtils.getInstance().hideSoftKeyboard(this@WKAllMembersActivity)
                true
            } else false
        }
        wkVBinding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit restarts from page 1, including clearing the box, which passes an
                // empty string rather than null.
                searchKey = s?.toString()
                page = 1
                adapter.setSearchKey(searchKey)
                getMembers()
            }
        })
    }

    private fun setupItemClickListener() {
        adapter.setOnItemClickListener { _, _, position ->
            SingleClickUtil.determineTriggerSingleClick(wkVBinding.recyclerView) {
                val item = adapter.getItem(position)
                item?.let { navigateToUserDetail(it, position) }
            }
        }
    }

    private fun navigateToUserDetail(entity: AllGroupMemberEntity, position: Int) {
        // The member's sign_list extra is passed on to the detail screen as a string list.
        val signList = extractSignList(entity.channelMember.extraMap[WKChannelExtras.sign_list])
        val intent = Intent(this, UserDetailActivity::class.java).apply {
            putExtra("uid", entity.channelMember.memberUID)
            putExtra("groupID", entity.channelMember.channelID)
            putStringArrayListExtra(WKChannelExtras.sign_list, signList)
        }
        startActivity(intent)
        // Remembered so that onResume redraws this row when the user comes back.
        mypson = position
    }

    /**
     * 将 sign_list 的值转换为字符串列表，非 JSONArray 时返回空列表
     */
    private fun extractSignList(rawSignList: Any?): ArrayList<String> {
        // Entries are read with optString, so a JSONArray ["a", 1] becomes ["a", "1"]. Null or any
        // other type yields an empty list.
        return when (rawSignList) {
            is JSONArray -> {
                val result = ArrayList<String>()
                for (i in 0 until rawSignList.length()) {
                    result.add(rawSignList.optString(i))
                }
                result
            }
            else -> arrayListOf()
        }
    }

    /**
     * 观察成员数据更新事件
     */
    private fun observeMemberRefresh() {
        lifecycleScope.launch {
            // Collection stays active while the lifecycle is at least CREATED, so events keep
            // arriving while the activity is stopped in the background.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                ChannelMemberFlowManager.INSTANCE.refreshChannelMemberFlow.collect { event ->
                    handleMemberRefresh(event)
                }
            }
        }
    }

    /**
     * 处理成员数据刷新事件
     * 只更新变化的成员项，避免整列表刷新
     */
    private fun handleMemberRefresh(event: RefreshChannelMemberEvent) {
        val member = event.member
        // Events for other channels, or another channel type, are ignored.
        if (member.channelID != channelID || member.channelType != channelType) return

        // The UID is matched without regard to case. Members that are not on any loaded page give
        // -1 and are skipped.
        val index = adapter.data.indexOfFirst {
            it.channelMember.memberUID.equals(member.memberUID, ignoreCase = true)
        }
        if (index == -1) return

        val oldItem = adapter.data[index]
        // The online fields are copied from the old row because the event carries only
        // channel-member data.
        adapter.data[index] = AllGroupMemberEntity(
            channelMember = member,
            onLine = oldItem.onLine,
            lastOfflineTime = oldItem.lastOfflineTime,
            lastOnlineTime = oldItem.lastOnlineTime
        )
        adapter.notifyItemChanged(index)
    }

    /**
     * 加载成员列表
     */
    private fun getMembers() {
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                // The page size of 100 must stay equal to the 100 in updateAdapter, which treats a
                // shorter page as the last one.
                val members = withContext(Dispatchers.IO) {
                    ChannelMembersDbManager.getInstance().queryMembers(
                        channelID.orEmpty(),
                        WKChannelType.GROUP,
                        searchKey,
                        page,
                        100
                    )
                }

                // An empty page skips the online lookup; on page 1 the list is cleared, so a
                // search with no matches shows no rows.
                if (members.isEmpty()) {
                    // On a later page the empty list appends nothing, and because 0 < 100,
                    // updateAdapter marks that there is no more data.
                    withContext(Dispatchers.Main) {
                        updateAdapter(emptyList())
                    }
                    return@launch
                }

                val onlineUsers = fetchOnlineUsers(members)
                val enrichedMembers = createMemberEntities(members, onlineUsers)

                withContext(Dispatchers.Main) {
                    updateAdapter(enrichedMembers)
                    wkVBinding.refreshLayout.finishLoadMore()
                }

            } catch (e: Exception) {
                // Cancellation comes from a newer load that has already set `page`. It is rethrown
                // so the page is not lowered and load-more is not marked as failed.
                if (e is CancellationException) throw e
                if (page > 1) page--
                withContext(Dispatchers.Main) {
                    wkVBinding.refreshLayout.finishLoadMore(false)
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取在线用户信息
     */
    private suspend fun fetchOnlineUsers(members: List<WKChannelMember>): List<OnlineUser> {
        if (members.isEmpty()) return emptyList()

        val requestList = members.map { it.memberUID }
        // The UIDs are serialized into a Gson JsonArray to form the request argument.
        val jsonArray = WKGsonUtils.getInstance().toJsonTree(requestList) as JsonArray

        return withContext(Dispatchers.IO) {
            userService.onlineUsers(jsonArray)
        }
    }

    /**
     * 创建成员实体列表
     */
    private fun createMemberEntities(
        members: List<WKChannelMember>,
        onlineUsers: List<OnlineUser>
    ): List<AllGroupMemberEntity> {
        // If two entries share a uid, the later one wins. Members with no entry get offline
        // defaults from getOnlineInfo.
        val onlineMap = onlineUsers.associateBy { it.uid }

        return members.map { member ->
            val (onLine, lastOfflineTime, lastOnlineTime) = getOnlineInfo(onlineMap[member.memberUID])
            AllGroupMemberEntity(member, onLine, lastOfflineTime, lastOnlineTime)
        }
    }

    /**
     * 获取在线信息
     */
    private fun getOnlineInfo(onlineUser: OnlineUser?): Triple<Int, String, String> {
        return if (onlineUser != null) {
            // last_offline is multiplied by 1000 for the date formatter, while getOnlineTime
            // receives the unscaled value.
            val offlineTime = WKTimeUtils.getInstance()
                .getShowDateAndMinute(onlineUser.last_offline * 1000L)
            val onlineTime = WKTimeUtils.getInstance()
                .getOnlineTime(onlineUser.last_offline.toLong(), this)
            Triple(onlineUser.online, offlineTime, onlineTime)
        } else {
            // With no online record, the member shows as offline (0) with empty time strings.
            Triple(0, "", "")
        }
    }

    override fun onResume() {
        super.onResume()
        if (mypson != -1) adapter.notifyItemChanged(mypson)
        mypson = -1
    }

    /**
     * 更新适配器数据
     */
    private fun updateAdapter(members: List<AllGroupMemberEntity>) {
        // Page 1 replaces the list and re-enables load-more, while later pages append. A short
        // page, for example 37 rows, ends paging with no more data.
        if (page == 1) {
            adapter.setList(members)
            wkVBinding.refreshLayout.setNoMoreData(false)
        } else adapter.addData(members)
        if (members.size < 100) wkVBinding.refreshLayout.finishLoadMoreWithNoMoreData()
    }

    /**
     * 加载频道信息（groupType, memberCount）并显示标题
     */
    private fun loadChannelInfo() {
        // Without a channel ID the title is left unset.
        val channelID = this.channelID ?: return
        val channel = ChannelRepository.getChannel(channelID, channelType)
        // A missing channel or a missing extra falls back to 0.
        groupType = channel?.getServerExtra(ChannelExtraKeys.groupType)?.toInt() ?: 0
        memberCount = channel?.getServerExtra(ChannelExtraKeys.memberCount)?.toInt() ?: 0
        titleTv?.text = getString(R.string.group_members, memberCount.toString())
    }

    override fun initData() {
        super.initData()
        // Channel info and the title are loaded synchronously first, then the first page of
        // members.
        loadChannelInfo()
        getMembers()
    }

    override fun initPresenter() {}
}
