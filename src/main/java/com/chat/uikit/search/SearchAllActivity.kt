/*
 * Runs a global search screen that searches contacts, groups, chat messages and notes at once as
 * the user types, and opens the chosen result. Text changes go through searchData, which waits 150
 * ms before searchChannel gives the key to all four adapters and starts the view-model search.
 * Four LiveData lists and an empty flag from the view model then fill the four sections, each
 * capped at four rows, with a "more" row that opens SearchMoreActivity. Message, group and note
 * taps first run suspend checks for disbanded groups and group membership before opening a chat or
 * the per-conversation result list.
 */
package com.chat.uikit.search

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelSearchResult
import com.chat.api.entity.message.WKMessageSearchResult
import com.chat.api.result.ApiCallExecutors
import com.chat.base.ext.applySystemBarInsetsAsPadding
import com.chat.base.ext.click
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.router.ChatViewMenu
import com.chat.base.ui.Theme
import com.chat.base.utils.SoftKeyboardUtils
import com.chat.base.utils.singleclick.SingleClickUtil
import com.chat.uikit.R
import com.chat.uikit.chat.ChatNavigator
import com.chat.uikit.databinding.ActSearchAllLayoutBinding
import com.drake.brv.DefaultDecoration
import com.drake.brv.annotaion.DividerOrientation
import com.drake.statelayout.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 全局搜索
 */
class SearchAllActivity : BaseActivity<ActSearchAllLayoutBinding, SearchAllViewModel>() {
    /**
     * Holds the pending debounced search, so each new keystroke can cancel the one queued before
     * it.
     */
    private var searchJob: Job? = null
    /**
     * The four adapters are created lazily and attached to their RecyclerViews in initView;
     * initClick and initObserver then use the same instances.
     */
    private val msgAdapter: SearchMsgAdapter by lazy { SearchMsgAdapter() }
    private val userAdapter: SearchChannelAdapter by lazy { SearchChannelAdapter() }
    private val groupAdapter: SearchChannelAdapter by lazy { SearchChannelAdapter() }
    private val noteAdapter: SearchNoteAdapter by lazy { SearchNoteAdapter() }
    /**
     * Lets onResume skip its first call, when the screen has just been built and nothing needs
     * re-searching yet.
     */
    private var isFirst = true
    /**
     * Base top padding is turned off because applyEdgeToEdgeInsets pads the search bar itself with
     * the system-bar inset.
     */
    override fun isShowTopPadding(): Boolean = false

    override fun applyEdgeToEdgeInsets() {
        // Only the top inset is applied, and only to searchLayout, so the search bar sits below
        // the status bar while the rest of the content stays edge to edge.
        binding.searchLayout.applySystemBarInsetsAsPadding(
            applyTop = true
        )
    }

    override fun enableEdgeToEdge(): Boolean = true

    /**
     * On every resume after the first, the current text is searched again, so results are rebuilt
     * after coming back from a chat or a "more" screen.
     */
    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            return
        }
        searchData(binding.searchEt.text)
    }

    override fun initClick() {
        // The search key on the keyboard only hides the keyboard and consumes the action; the
        // search itself is driven by the text watcher in initObserver.
        binding.searchEt.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.searchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                SoftKeyboardUtils.getInstance().hideSoftKeyboard(this)
                true
            } else false
        }
        msgAdapter.setOnItemClickListener { adapter, view, position ->
            SingleClickUtil.determineTriggerSingleClick(view) {
            // Runs in lifecycleScope because isDisbandedAvailable and checkGroupMembership
            // suspend; the coroutine ends with the activity's lifecycle.
            lifecycleScope.launch {
                val item = adapter.getItem(position) as WKMessageSearchResult? ?: return@launch
                val channel = item.wkChannel ?: return@launch

                // 1. 群聊是否解散
                if (channel.channelType.toInt() == 2) {
                    // The disbanded check runs before the membership check, so a disbanded group
                    // shows the disbanded toast rather than "not in this group".
                    val isDisbanded =
                        viewModel.isDisbandedAvailable(channel.channelID, channel.channelType)
                    if (isDisbanded) {
                        toast(getString(R.string.group_disbanded))
                        return@launch
                    }
                }

                // 2. 是否在群内
                val isInGroup = checkGroupMembership(channel.channelID, channel.channelType)
                if (!isInGroup) {
                    toast(getString(R.string.not_in_this_group))
                    return@launch
                }

                // 3. 跳转逻辑
                if (item.messageCount > 1) {
                    startActivity(Intent(this@SearchAllActivity, SearchMsgResultActivity::class.java).apply {
                        putExtra("result", item)
                        putExtra("isNote", false)
                        putExtra("searchKey", binding.searchEt.text.toString())
                    })
                } else {
                    ChatNavigator.getInstance().navigateToChat(
                        ChatViewMenu(
                            this@SearchAllActivity,
                            channel.channelID,
                            channel.channelType,
                            item.orderSeq,
                            false
                        )
                    )
                }

                SoftKeyboardUtils.getInstance().hideInput(this@SearchAllActivity, binding.searchEt)
            }
            }
        }

        // Contact rows skip the coroutine and both checks, and open the chat at position 0 instead
        // of at a message.
        userAdapter.setOnItemClickListener { adapter, view, position ->
            SingleClickUtil.determineTriggerSingleClick(view) {
                val item = adapter.getItem(position) as WKChannelSearchResult? ?: return@determineTriggerSingleClick
                val channel = item.wkChannel ?: return@determineTriggerSingleClick

                ChatNavigator.getInstance().navigateToChat(
                    ChatViewMenu(
                        this,
                        channel.channelID,
                        channel.channelType,
                        0,
                        false
                    )
                )
                SoftKeyboardUtils.getInstance().hideInput(this, binding.searchEt)
            }
        }

        groupAdapter.setOnItemClickListener { adapter, view, position ->
            SingleClickUtil.determineTriggerSingleClick(view) {
                lifecycleScope.launch {
                    val item = adapter.getItem(position) as WKChannelSearchResult? ?: return@launch
                    val channel = item.wkChannel ?: return@launch

                    // Unlike the message and note handlers, the disbanded check here is not
                    // limited to channel type 2.
                    if (viewModel.isDisbandedAvailable(channel.channelID, channel.channelType)) {
                        toast(getString(R.string.group_disbanded))
                        return@launch
                    }

                    val isInGroup = checkGroupMembership(channel.channelID, channel.channelType)
                    if (!isInGroup) {
                        toast(getString(R.string.not_in_this_group))
                        return@launch
                    }

                    // Here the keyboard is hidden before navigating, whereas the message and note
                    // handlers hide it after.
                    SoftKeyboardUtils.getInstance().hideInput(this@SearchAllActivity, binding.searchEt)
                    ChatNavigator.getInstance().navigateToChat(
                        ChatViewMenu(
                            this@SearchAllActivity,
                            channel.channelID,
                            channel.channelType,
                            0,
                            false
                        )
                    )
                }
            }
        }

        // Mirrors the message handler step by step, except that isNote is passed as true to
        // SearchMsgResultActivity.
        noteAdapter.setOnItemClickListener { adapter, view, position ->
            SingleClickUtil.determineTriggerSingleClick(view) {
                lifecycleScope.launch {
                    val item = adapter.getItem(position) as WKMessageSearchResult? ?: return@launch
                    val channel = item.wkChannel ?: return@launch

                    if (channel.channelType.toInt() == 2) {
                        val isDisbanded = viewModel.isDisbandedAvailable(channel.channelID, channel.channelType)
                        if (isDisbanded) {
                            toast(getString(R.string.group_disbanded))
                            return@launch
                        }
                    }

                    val isInGroup = checkGroupMembership(channel.channelID, channel.channelType)
                    if (!isInGroup) {
                        toast(getString(R.string.not_in_this_group))
                        return@launch
                    }

                    if (item.messageCount > 1) {
                        startActivity(Intent(this@SearchAllActivity, SearchMsgResultActivity::class.java).apply {
                            putExtra("result", item)
                            putExtra("isNote", true)
                            putExtra("searchKey", binding.searchEt.text.toString())
                        })
                    } else {
                        ChatNavigator.getInstance().navigateToChat(
                            ChatViewMenu(
                                this@SearchAllActivity,
                                channel.channelID,
                                channel.channelType,
                                item.orderSeq,
                                false
                            )
                        )
                    }
                    SoftKeyboardUtils.getInstance().hideInput(this@SearchAllActivity, binding.searchEt)
                }
            }
        }

        binding.cancelTv.click {
            hideKeyboard()
            onBackPressed()
        }

        binding.searchCloseImg.click {
            // Clearing the text fires afterTextChanged, so searchData runs with an empty string:
            // the page state is hidden and the close icon disappears.
            binding.searchEt.setText("")
        }

        // Focuses the search field and raises the keyboard as soon as the screen opens.
        showKeyboard(binding.searchEt)
    }

    override fun initObserver() {
        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Each edit, including programmatic ones such as the close button's setText, goes
                // through the same debounce in searchData.
                searchData(editable)
            }

        })

        // All four sections use one rule: an empty list hides the section; five or more items show
        // only the first four plus the "more" row; one to four items show all with no "more" row.
        viewModel.userList.observe(this) { list ->
            binding.userLayout.isVisible = list.isNotEmpty()
            if (list.size > 4) {
                binding.userMoreLayout.root.visibility = View.VISIBLE
                userAdapter.setList(list.subList(0, 4))
            } else {
                binding.userMoreLayout.root.visibility = View.GONE
                userAdapter.setList(list)
            }
        }
        viewModel.groupList.observe(this) { list ->
            binding.groupLayout.isVisible = list.isNotEmpty()
            if (list.size > 4) {
                binding.groupMoreLayout.root.visibility = View.VISIBLE
                groupAdapter.setList(list.subList(0, 4))
            } else {
                binding.groupMoreLayout.root.visibility = View.GONE
                groupAdapter.setList(list)
            }
        }
        viewModel.msgList.observe(this) { list ->
            binding.msgLayout.isVisible = list.isNotEmpty()
            if (list.size > 4) {
                binding.msgMoreLayout.root.visibility = View.VISIBLE
                msgAdapter.setList(list.subList(0, 4))
            } else {
                binding.msgMoreLayout.root.visibility = View.GONE
                msgAdapter.setList(list)
            }
        }
        viewModel.noteList.observe(this) { list ->
            binding.noteLayout.isVisible = list.isNotEmpty()
            if (list.size > 4) {
                binding.noteMoreLayout.root.visibility = View.VISIBLE
                noteAdapter.setList(list.subList(0, 4))
            } else {
                binding.noteMoreLayout.root.visibility = View.GONE
                noteAdapter.setList(list)
            }
        }
        // True shows the empty layout and false shows content; pageState is made visible on every
        // emission, undoing the INVISIBLE state that searchData sets for empty text.
        viewModel.showEmpty.observe(this) { isLoading ->
            binding.pageState.isVisible = true
            if (isLoading) {
                binding.pageState.showEmpty()
            } else if (binding.pageState.status != Status.CONTENT) {
                binding.pageState.showContent()
            }
        }
    }

    override fun initView() {
        // Gives the search icon the shared-element transition name "searchView".
        ViewCompat.setTransitionName(binding.searchIv, "searchView")
        Theme.setPressedBackground(binding.cancelTv)
        binding.userRecyclerView.adapter = userAdapter
        binding.groupRecyclerView.adapter = groupAdapter
        binding.msgRecyclerView.adapter = msgAdapter
        binding.noteRecyclerView.adapter = noteAdapter
        // Sets which layout pageState inflates when the view model reports an empty result.
        binding.pageState.emptyLayout = R.layout.empty_layout
        binding.userMoreLayout.moreTv.text = "更多联系人"
        binding.userMoreLayout.root.click {
            // "More" rows pass the trimmed text, so " ab " opens SearchMoreActivity with "ab",
            // while the inline search in searchData uses the text untrimmed.
            SearchMoreActivity.start(this, binding.searchEt.text.toString().trim(), SearchMoreType.UserMore)
        }

        binding.groupMoreLayout.moreTv.text = "更多群聊"
        binding.groupMoreLayout.root.click {
            SearchMoreActivity.start(this, binding.searchEt.text.toString().trim(), SearchMoreType.GroupMore)

        }

        binding.msgMoreLayout.moreTv.text = "更多聊天记录"
        binding.msgMoreLayout.root.click {
            SearchMoreActivity.start(this, binding.searchEt.text.toString().trim(), SearchMoreType.MsgMore)
        }

        binding.noteMoreLayout.moreTv.text = "更多笔记"
        binding.noteMoreLayout.root.click {
            SearchMoreActivity.start(this, binding.searchEt.text.toString().trim(), SearchMoreType.NoteMore)

        }

    }

    /**
     * Adds a one-unit divider in line_color with margins of 16 and 0 to the given list.
     */
    private fun addDivider(view: RecyclerView) {
        val dividerItemDecoration = DefaultDecoration(this)
        dividerItemDecoration.orientation = DividerOrientation.VERTICAL
        dividerItemDecoration.includeVisible = true
        dividerItemDecoration.setMargin(16, 0, true)
        dividerItemDecoration.setColor(ContextCompat.getColor(this, R.color.line_color))
        dividerItemDecoration.setDivider(1, false)
        view.addItemDecoration(dividerItemDecoration)
    }

    /**
     * 检查当前用户是否是群成员
     * - 非群聊直接返回 true
     * - 群聊 (Group) 调用后台检查
     * @param channelId 频道/会话ID
     * @param channelType 频道/会话类型
     */
    suspend fun checkGroupMembership(channelId: String, channelType: Byte): Boolean {
        // 非群聊直接返回
        if (channelType.toInt() != 2) {
            return true
        }

        // 群聊类型，调用GroupService检查群成员
        val result = ApiCallExecutors.default.execute {
            val groupService = com.chat.api.net.RetrofitUtils.createService(com.chat.api.service.GroupService::class.java)
            groupService.groupMemberExists(channelId, com.chat.base.util.UserSpUtils.getUid())
        }

        // 返回前置检查结果，true表示用户是群成员
        return when (result) {
            is com.chat.api.result.ApiResult.Success -> {
                val map = result.data
                map.exist
            }
            is com.chat.api.result.ApiResult.Error -> {
                false
            }
        }
    }
    /**
     * 搜索相关频道
     */
    private fun searchChannel(s: String) {
        // The key is given to every adapter before startSearch, so rows bound when the new lists
        // arrive use the new key; the note adapter takes it through updateSearchKey.
        userAdapter.setSearchKey(s)
        groupAdapter.setSearchKey(s)
        msgAdapter.setSearchKey(s)
        noteAdapter.updateSearchKey(s)
        viewModel.startSearch(s)
    }

    private fun searchData(editable: Editable?) {
        // The null-safe toString turns a null Editable into the string "null", which then goes
        // through the same checks as typed text.
        val current = editable.toString()

        // Only text that is exactly one of these characters is skipped, so "a%" is still searched;
        // an early return also leaves any queued search and the close icon as they were.
        if (current == "%" || current == "_" || current == " ") {
            return
        }
        // Cancelling first means fast typing searches once: if "b" follows "a" within 150 ms, the
        // job for "a" is cancelled during its delay and only "ab" is searched.
        searchJob?.cancel()
        if (TextUtils.isEmpty(current)) {
            // Empty text starts no search and hides the page state; the section lists keep
            // whatever they last held.
            binding.pageState.visibility = View.INVISIBLE
        } else {
            searchJob = lifecycleScope.launch(Dispatchers.Main) {
                delay(150)
                searchChannel(current)
            }
        }

        // The close icon shows only while there is text to clear.
        binding.searchCloseImg.visibility =
            if (current.isEmpty()) View.GONE else View.VISIBLE

    }


    /**
     * Swaps in the given channel on every row, across all four adapters, whose channelID matches,
     * and redraws only those rows; with a null argument, only rows whose channelID is null match.
     */
    private fun updateAdapter(wkChannel: WKChannel?) {
        userAdapter.data.forEachIndexed { index, item ->
            if (item.wkChannel.channelID == wkChannel?.channelID) {
                userAdapter.data[index].wkChannel = wkChannel
                userAdapter.notifyItemChanged(index)
            }
        }

        groupAdapter.data.forEachIndexed { index, item ->
            if (item.wkChannel.channelID == wkChannel?.channelID) {
                groupAdapter.data[index].wkChannel = wkChannel
                groupAdapter.notifyItemChanged(index)
            }
        }

        msgAdapter.data.forEachIndexed { index, item ->
            if (item.wkChannel.channelID == wkChannel?.channelID) {
                msgAdapter.data[index].wkChannel = wkChannel
                msgAdapter.notifyItemChanged(index)
            }
        }

        noteAdapter.data.forEachIndexed { index, item ->
            if (item.wkChannel.channelID == wkChannel?.channelID) {
                noteAdapter.data[index].wkChannel = wkChannel
                noteAdapter.notifyItemChanged(index)
            }
        }
    }

}
