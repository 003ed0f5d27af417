/*
 * Shows the full, paged list of search results for one category (users, groups, messages or notes)
 * picked by an intent extra, with a search box that re-runs the search on each edit. initView
 * reads the extras and attaches the matching adapter with a title header. initClick wires the text
 * watcher and the per-adapter click handlers. initObserver binds the view model's LiveData to the
 * adapters, the empty/content state layout and the load-more footer. searchMoreType and searchKey
 * are the shared state: the text watcher updates searchKey, and both live searches and load-more
 * send it together with searchMoreType.
 */
package com.chat.uikit.search

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelSearchResult
import com.chat.api.entity.message.WKMessageSearchResult
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.GroupService
import com.chat.base.ext.applySystemBarInsetsAsPadding
import com.chat.base.ext.click
import com.chat.base.ext.dp
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.router.ChatViewMenu
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.base.utils.SoftKeyboardUtils
import com.chat.base.utils.singleclick.SingleClickUtil
import com.chat.uikit.R
import com.chat.uikit.chat.ChatNavigator
import com.chat.uikit.databinding.ActivitySearchMoreBinding
import com.drake.statelayout.Status
import kotlinx.coroutines.launch

class SearchMoreActivity : BaseActivity<ActivitySearchMoreBinding, SearchMoreViewModel>() {
    /**
     * Result category for this screen. It is set once from the intent in initView and then picks
     * the adapter, the header title and the type passed to every view model search.
     */
    private var searchMoreType = SearchMoreType.UserMore
    /**
     * Last non-empty trimmed query, starting as the intent extra. Clearing the box leaves it
     * unchanged, so a later load-more still sends the previous key.
     */
    private var searchKey = ""


    /**
     * Header view built in code and added to whichever adapter is attached. Its initial contacts
     * text is replaced with the category title in initView.
     */
    val titleTv: TextView by lazy {
        val textView = TextView(this)
        textView.id = R.id.titleTv
        val layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        textView.layoutParams = layoutParams
        textView.setBackgroundResource(R.drawable.layout_bg)
        textView.setPadding(16.dp, 12.dp, 16.dp, 0)
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.c787A7E))
        textView.textSize = 14f
        textView.text = textView.resources.getString(R.string.contacts)
        textView
    }


    /**
     * userAdapter and groupAdapter are separate instances of the same channel adapter, so each
     * keeps its own data and click listener. Only the one matching searchMoreType is attached to
     * the list.
     */
    private val userAdapter by lazy { SearchChannelAdapter() }

    private val groupAdapter by lazy { SearchChannelAdapter() }

    /**
     * msgAdapter and noteAdapter both hold message search results. Note clicks differ in sending
     * isNote true and in skipping the membership check.
     */
    private val msgAdapter by lazy { SearchMsgAdapter() }

    private val noteAdapter by lazy { SearchNoteAdapter() }

    override fun initView() {
        // The extras are read first because the adapter choice and the title below depend on them.
        // A missing type falls back to UserMore and a missing key to an empty string.
        searchKey = intent.getStringExtra("searchKey") ?: ""
        searchMoreType =
            intent.getParcelableExtra<SearchMoreType>("searchMoreType") ?: SearchMoreType.UserMore
        ViewCompat.setTransitionName(binding.searchIv, "searchView")
        Theme.setPressedBackground(binding.cancelTv)
        binding.stateLayout.emptyLayout = R.layout.empty_layout
        val refreshLayout = binding.refreshLayout
        // Only paging is enabled here. Pull-to-refresh stays off because new queries come from
        // text edits instead.
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableRefresh(false)
        // Clearing the text fires the text watcher with an empty key, which hides the close icon
        // and the state layout.
        binding.searchCloseImg.click {
            binding.searchEt.setText("")
        }
        // The when covers all four types, so the list always gets exactly one adapter. The cast
        // below relies on every one of them being a BaseQuickAdapter.
        binding.moreRecyclerView.adapter = when (searchMoreType) {
            SearchMoreType.UserMore -> userAdapter
            SearchMoreType.GroupMore -> groupAdapter
            SearchMoreType.MsgMore -> msgAdapter
            SearchMoreType.NoteMore -> noteAdapter
        }
        (binding.moreRecyclerView.adapter as BaseQuickAdapter<*, *>).addHeaderView(titleTv)
        titleTv.text = searchMoreType.title
    }

    override fun applyEdgeToEdgeInsets() {
        binding.searchLayout.applySystemBarInsetsAsPadding(applyTop = true)
    }

    override fun initClick() {
        // Pressing the keyboard's search action only hides the keyboard, because a search already
        // runs on every text change.
        binding.searchEt.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.searchEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                SoftKeyboardUtils.getInstance().hideSoftKeyboard(this@SearchMoreActivity)
                true
            } else {
                false
            }
        }
        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = s.toString().trim()
                // A key equal to one of these characters is ignored completely. No search runs,
                // and the close icon, searchKey and the shown results stay as they were.
                if (key == " " || key == "%" || key == "_") {
                    return
                }
                if (key.isEmpty()) {
                    binding.searchCloseImg.visibility = View.GONE
                } else {
                    searchKey = key
                    binding.searchCloseImg.visibility = View.VISIBLE
                }
                // An empty key hides the results without querying, and searchKey keeps its last
                // value.
                if (key.isEmpty()) {
                    binding.stateLayout.visibility = View.INVISIBLE
                    return
                }
                // Every non-empty change starts a fresh, non-paged search. Typing "ab" one letter
                // at a time queries "a" and then "ab".
                viewModel.startSearch(searchMoreType, searchKey)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // The initial key is set after the watcher is attached, so this call runs the first search
        // through onTextChanged. Setting it earlier would show nothing until the user typed.
        binding.searchEt.setText(searchKey)
        binding.cancelTv.click {
            SoftKeyboardUtils.getInstance().hideSoftKeyboard(this@SearchMoreActivity)
            this.finish()
        }
        // Message results: a type 2 channel that is disbanded is rejected, then membership is
        // checked over the network. More than one matching message opens SearchMsgResultActivity
        // with isNote false. Exactly one opens the chat at that message's orderSeq.
        msgAdapter.setOnItemClickListener { _, _, position ->
            lifecycleScope.launch(createCoroutineExceptionHandler()) {
                // The item is looked up by position inside the coroutine, and a null item ends the
                // handler without any message.
                val result = msgAdapter.getItem(position) ?: return@launch
                val channelId = result.wkChannel.channelID
                val channelType = result.wkChannel.channelType

                // Check if group is disbanded
                if (channelType.toInt() == 2) {
                    val isDisbanded = viewModel.isChannelDisband(channelId, channelType)
                    if (isDisbanded) {
                        toast(getString(R.string.group_disbanded))
                        return@launch
                    }
                }

                // Check group membership using server API
                val isGroupMember = checkGroupMembership(channelId, channelType)
                if (!isGroupMember) {
                    toast(getString(R.string.not_in_this_group))
                    return@launch
                }

                // The intent carries the raw box text, not the trimmed searchKey.
                if (result.messageCount > 1) {
                    val intent = Intent(this@SearchMoreActivity, SearchMsgResultActivity::class.java)
                    intent.putExtra("result", result)
                    intent.putExtra("isNote", false)
                    intent.putExtra("searchKey", binding.searchEt.text.toString())
                    startActivity(intent)
                } else {
                    ChatNavigator.getInstance().navigateToChat(
                        ChatViewMenu(
                            this@SearchMoreActivity,
                            channelId,
                            channelType,
                            result.orderSeq,
                            false
                        )
                    )
                }
                SoftKeyboardUtils.getInstance().hideInput(
                    this@SearchMoreActivity,
                    binding.searchEt
                )
            }
        }
        // User results are gated only by the view model's isChannelAvailable, with no network
        // call. The chat opens with 0 where message results pass orderSeq.
        userAdapter.setOnItemClickListener { _, view, position ->
            SingleClickUtil.determineTriggerSingleClick(view) { // 防止双击
                val item = userAdapter.getItem(position)
                if (item == null) {
                    return@determineTriggerSingleClick
                }
                val wkChannel = item.wkChannel
                if (!viewModel.isChannelAvailable(wkChannel.channelID, wkChannel.channelType)) {
                    this.toast(this.getString(R.string.not_in_this_group))
                    return@determineTriggerSingleClick
                }
                ChatNavigator.getInstance().navigateToChat(
                    ChatViewMenu(
                        this,
                        item.wkChannel.channelID,
                        item.wkChannel.channelType,
                        0,
                        false
                    )
                )
                SoftKeyboardUtils.getInstance().hideInput(
                    this,
                    binding.searchEt
                )
            }
        }
        // Group results always check disband state, whatever the channel type. Membership is then
        // checked, which returns true at once for non-type-2 channels. The keyboard is hidden
        // before navigating here, unlike the other handlers.
        groupAdapter.setOnItemClickListener { _, view, position ->
            SingleClickUtil.determineTriggerSingleClick(view) {
                lifecycleScope.launch(createCoroutineExceptionHandler()) {
                    val item = groupAdapter.getItem(position) ?: return@launch
                    // A result without a channel is skipped because the channel ID and type are
                    // read from it.
                    if (item.wkChannel == null) return@launch
                    val channelId = item.wkChannel.channelID
                    val channelType = item.wkChannel.channelType

                    // Always check if group is disbanded
                    val isDisbanded = viewModel.isChannelDisband(channelId, channelType)
                    if (isDisbanded) {
                        this@SearchMoreActivity.toast(this@SearchMoreActivity.getString(R.string.group_disbanded))
                        return@launch
                    }

                    // Check group membership using server API
                    val isGroupMember = checkGroupMembership(channelId, channelType)
                    if (!isGroupMember) {
                        toast(getString(R.string.not_in_this_group))
                        return@launch
                    }
                    SoftKeyboardUtils.getInstance().hideInput(
                        this@SearchMoreActivity,
                        binding.searchEt
                    )
                    ChatNavigator.getInstance().navigateToChat(
                        ChatViewMenu(
                            this@SearchMoreActivity,
                            channelId,
                            channelType,
                            0,
                            false
                        )
                    )
                }
            }
        }
        // Note results never get a membership check. With several messages, only type 2 channels
        // are checked for disbanding before the result list opens with isNote true. With one
        // message, the disband check runs for any type before jumping to orderSeq.
        noteAdapter.setOnItemClickListener { _, view, position ->
            SingleClickUtil.determineTriggerSingleClick(view) {
                lifecycleScope.launch(createCoroutineExceptionHandler()) {
                    val item = noteAdapter.getItem(position) ?: return@launch
                    if (item.messageCount > 1) {
                        // Check if group is disbanded for multi-message results (contains group messages)
                        if (item.wkChannel.channelType.toInt() == 2) {
                            val isDisbanded = viewModel.isChannelDisband(
                                item.wkChannel.channelID,
                                item.wkChannel.channelType
                            )
                            if (isDisbanded) {
                                this@SearchMoreActivity.toast(this@SearchMoreActivity.getString(R.string.group_disbanded))
                                return@launch
                            }
                        }
                        val intent = Intent(this@SearchMoreActivity, SearchMsgResultActivity::class.java)
                        intent.putExtra("result", item)
                        intent.putExtra("isNote", true)
                        intent.putExtra("searchKey", binding.searchEt.text!!.toString())
                        startActivity(intent)
                        SoftKeyboardUtils.getInstance().hideInput(
                            this@SearchMoreActivity,
                            binding.searchEt
                        )
                    } else {
                        // Check if group is disbanded for single-message results
                        val isDisbanded =
                            viewModel.isChannelDisband(item.wkChannel.channelID, item.wkChannel.channelType)
                        if (isDisbanded) {
                            this@SearchMoreActivity.toast(this@SearchMoreActivity.getString(R.string.group_disbanded))
                            return@launch
                        }
                        ChatNavigator.getInstance().navigateToChat(
                            ChatViewMenu(
                                this@SearchMoreActivity,
                                item.wkChannel.channelID,
                                item.wkChannel.channelType,
                                item.orderSeq,
                                false
                            )
                        )
                        SoftKeyboardUtils.getInstance().hideInput(
                            this@SearchMoreActivity,
                            binding.searchEt
                        )
                    }
                }
            }
        }
    }

    override fun enableEdgeToEdge(): Boolean {
        return true
    }

    override fun isShowTopPadding(): Boolean {
        return false
    }

    override fun initObserver() {
        viewModel.showEmpty.observe(this) { showEmpty ->
            updateStateLayout(showEmpty)
        }
        // finishLoadMore runs on every result so the footer stops loading. The no-more flag then
        // follows hasMore, so the footer can load again after a new search reports more data.
        viewModel.hasMore.observe(this) { hasMore ->
            binding.refreshLayout.finishLoadMore()
            if (hasMore) binding.refreshLayout.setNoMoreData(false)
            else binding.refreshLayout.setNoMoreData(true)
        }
        // Load-more reuses the current type and searchKey and passes true as the extra argument,
        // so the view model can tell a page request from a new search.
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            viewModel.startSearch(
                searchMoreType,
                searchKey,
                true
            )
        }
        // All four lists are observed, but only the adapter attached to the RecyclerView is
        // visible. The others just receive data.
        viewModel.msgList.observe(this) { list ->
            updateMsgResults(list)
        }
        viewModel.groupList.observe(this) { list ->
            updateGroupResults(list)
        }
        viewModel.userList.observe(this) { list ->
            updateUserResults(list)
        }
        viewModel.noteList.observe(this) { list ->
            updateNoteResults(list)
        }
    }

    /**
     * Each update method passes the current, untrimmed box text to its adapter before replacing
     * the data with setList. Box text and searchKey can therefore differ by surrounding spaces.
     */
    private fun updateNoteResults(list: List<WKMessageSearchResult>?) {
        noteAdapter.updateSearchKey(binding.searchEt.text.toString())
        noteAdapter.setList(list)
    }

    private fun updateUserResults(it: List<WKChannelSearchResult>) {
        userAdapter.setSearchKey(binding.searchEt.text.toString())
        userAdapter.setList(it)
    }

    private fun updateGroupResults(it: List<WKChannelSearchResult>) {
        groupAdapter.setSearchKey(binding.searchEt.text.toString())
        groupAdapter.setList(it)
    }

    private fun updateMsgResults(list: List<WKMessageSearchResult>) {
        msgAdapter.setSearchKey(binding.searchEt.text.toString())
        msgAdapter.setList(list)
    }

    /**
     * Swaps in the given channel for every row of the active adapter with the same channelID, not
     * just the first match. It then redraws only those rows.
     */
    private fun updateAdapter(wkChannel: WKChannel?) {
        when (searchMoreType) {
            SearchMoreType.UserMore -> {
                userAdapter.data.forEachIndexed { index, data ->
                    if (data.wkChannel.channelID == wkChannel?.channelID) {
                        userAdapter.data[index].wkChannel = wkChannel
                        userAdapter.notifyItemChanged(index)
                    }
                }
            }

            SearchMoreType.GroupMore -> {
                groupAdapter.data.forEachIndexed { index, data ->
                    if (data.wkChannel.channelID == wkChannel?.channelID) {
                        groupAdapter.data[index].wkChannel = wkChannel
                        groupAdapter.notifyItemChanged(index)
                    }
                }
            }

            SearchMoreType.MsgMore -> {
                msgAdapter.data.forEachIndexed { index, data ->
                    if (data.wkChannel.channelID == wkChannel?.channelID) {
                        msgAdapter.data[index].wkChannel = wkChannel
                        msgAdapter.notifyItemChanged(index)
                    }
                }
            }
            SearchMoreType.NoteMore-> {
                noteAdapter.data.forEachIndexed { index, data ->
                    if (data.wkChannel.channelID == wkChannel?.channelID) {
                        noteAdapter.data[index].wkChannel = wkChannel
                        noteAdapter.notifyItemChanged(index)
                    }
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Making the layout visible undoes the INVISIBLE set for an empty key. showContent is called
     * only when the layout is not already showing content.
     */
    private fun updateStateLayout(showEmpty: Boolean) {
        binding.stateLayout.visibility = View.VISIBLE
        if (showEmpty) binding.stateLayout.showEmpty()
        else if (binding.stateLayout.status != Status.CONTENT) binding.stateLayout.showContent()
    }

    private suspend fun checkGroupMembership(channelId: String, channelType: Byte): Boolean {
        // Only group channels need a membership check
        if (channelType.toInt() != 2) {
            return true
        }

        // Only for type 2 channels: asks the server whether the stored user ID is a member of
        // channelId, and the answer is the response's exist flag.
        return ApiCallExecutors.default.execute {
            RetrofitUtils.createService(GroupService::class.java).groupMemberExists(
                channelId,
                UserSpUtils.getUid()
            )
        }.let { result ->
            when (result) {
                is ApiResult.Success -> result.data.exist
                is ApiResult.Error -> false // Treat an API error as not a member
            }
        }
    }

    companion object {
        /**
         * Builds the intent that initView reads back with the same two extra keys.
         */
        fun start(context: Context, searchKey: String, searchMoreType: SearchMoreType) {
            val intent = Intent(context, SearchMoreActivity::class.java)
            intent.putExtra("searchKey", searchKey)
            // The cast makes putExtra use its Parcelable overload, which matches
            // getParcelableExtra in initView.
            intent.putExtra("searchMoreType", searchMoreType as Parcelable)
            context.startActivity(intent)
        }
    }
}
