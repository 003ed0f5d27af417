/*
 * Runs paged keyword searches over one of four result kinds (personal channels, groups, messages,
 * notes). It publishes each kind's accumulated results through its own LiveData, together with
 * shared empty and has-more flags. startSearch is the single entry point: it resets or keeps the
 * page counter, cancels any running search, waits briefly, then dispatches to one private search
 * method chosen by SearchMoreType. Each search method queries the database off the main thread,
 * then switches to Main to replace or append its list and update showEmpty and hasMore. The page
 * counter advances only after a search finishes, so a cancelled search leaves the next load-more
 * on the same page.
 */
package com.chat.uikit.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManagerKt
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelSearchResult
import com.chat.api.entity.message.WKMessageSearchResult
import com.chat.base.kotlin.base.BaseViewModel
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchMoreViewModel : BaseViewModel() {

    private val _groupList = MutableLiveData<List<WKChannelSearchResult>>()
    val groupList: LiveData<List<WKChannelSearchResult>> get() = _groupList

    private val _msgList =
        MutableLiveData<List<WKMessageSearchResult>>()
    val msgList: LiveData<List<WKMessageSearchResult>> get() = _msgList

    private val _noteList =
        MutableLiveData<List<WKMessageSearchResult>>()
    val noteList: LiveData<List<WKMessageSearchResult>> get() = _noteList

    private val _showEmpty = MutableLiveData<Boolean>()
    val showEmpty: LiveData<Boolean> get() = _showEmpty

    private val _userList =
        MutableLiveData<List<WKChannelSearchResult>>()
    val userList: LiveData<List<WKChannelSearchResult>> get() = _userList

    //分页标记
    private var currentPage = 0
    /**
     * Page size for every search kind; the offset is limit times the page index, so page 2 reads
     * rows 200 to 299.
     */
    val limit = 100
    /**
     * Holds the latest search coroutine so that a new call can cancel it before starting another.
     */
    private var job: Job? = null
    /**
     * Shared by all four search kinds; it stays true when the last page came back full, which lets
     * the next load-more run a query.
     */
    var hasMore = MutableLiveData<Boolean>(true)

    //检查频道是否可用（未被删除）
    fun isChannelAvailable(channelId: String, channelType: Byte): Boolean {
        // Queries on the calling thread, unlike isChannelDisband, which moves to
        // Dispatchers.Default. A channel that is not found gives null, which isDeletedChannel
        // treats as not deleted, so the result is true.
        val channel = ChannelDBManagerKt.getInstance().queryChannel(channelId, channelType)
        return !isDeletedChannel(channel)
    }

    //查询群组是否已解散
    suspend fun isChannelDisband(channelId: String, channelType: Byte): Boolean {
        return withContext(Dispatchers.Default) {
            val channel = ChannelDBManagerKt.getInstance().queryChannel(channelId, channelType)
            // The safe-call makes both checks false when no channel is found, so a missing channel
            // is reported as not disbanded.
            val disbandedGroup =
                (channel?.channelType == WKChannelType.GROUP && channel.status == 2)
            val disbandedSupperGroup =
                (channel?.channelType == 5.toByte() && channel.status == 2)
            disbandedGroup || disbandedSupperGroup
        }
    }

    //检查频道是否已被删除
    private fun isDeletedChannel(channel: WKChannel?): Boolean {
        // A null channel, or one with a null type, falls to else and counts as not deleted.
        return when (channel?.channelType) {
            // PERSONAL counts as deleted only while follow is non-zero; any other type except GROUP
            // never does.
            WKChannelType.PERSONAL ->
                channel.isDeleted == 1 && channel.follow != 0
            WKChannelType.GROUP ->
                channel.isDeleted == 1
            else -> false
        }
    }


    //联系人
    private suspend fun searchChannelWithPersonal(searchKey: String, page: Int) {
        val offset = limit * page
        // sortedBy on a Boolean puts false first, so channels with non-zero follow come before
        // those with follow == 0, keeping query order within each group; sorting applies only
        // within one page.
        val channels = ChannelDBManagerKt.getInstance()
            .searchChannels(searchKey, WKChannelType.PERSONAL, limit, offset).sortedBy { it.follow == 0 }
        val channelResultList = channels.map { channel ->
            WKChannelSearchResult().apply {
                wkChannel = channel
            }
        }.toMutableList()
        // LiveData.value may only be set on the main thread, so the list, empty and has-more
        // updates happen together there.
        withContext(Dispatchers.Main) {
            if (page == 0) {
                _userList.value = channelResultList
            } else {
                // Load-more concatenates into a new list, and a null current value is treated as
                // empty.
                _userList.value = (_userList.value ?: emptyList()) + channelResultList
            }
            // Only a first page can raise the empty state; an empty later page leaves it false
            // because the earlier results remain.
            _showEmpty.value = _userList.value.isNullOrEmpty() && page == 0
            // A full page of 100 rows keeps hasMore true even if no rows follow; a page of 37 rows
            // sets it false, which makes the next load-more return early.
            hasMore.value = channelResultList.size >= limit
        }
    }

    //群聊的搜索
    private suspend fun searchGroupsAndGroupMembers(searchKey: String, page: Int) {
        val offset = limit * page
        // Returns search result objects directly, unlike the personal search, which wraps each
        // channel itself.
        val groups = ChannelDBManagerKt.getInstance()
            .searchChannelSearchResults(searchKey, limit, offset)
        withContext(Dispatchers.Main) {
            if (page == 0) {
                _groupList.value = groups
            } else {
                _groupList.value = (_groupList.value ?: emptyList()) + groups
            }
            _showEmpty.value = _groupList.value.isNullOrEmpty() && page == 0
            hasMore.value = groups.size >= limit
        }
    }

    //聊天记录的搜索
    private suspend fun searchMessage(searchKey: String, page: Int) {
        val offset = limit * page
        val messages = MsgDbManagerKt.instance
            .searchMessage(searchKey, limit, offset)
        withContext(Dispatchers.Main) {
            if (page == 0) {
                _msgList.value = messages
            } else {
                _msgList.value = (_msgList.value ?: emptyList()) + messages
            }
            _showEmpty.value = _msgList.value.isNullOrEmpty() && page == 0
            hasMore.value = messages.size >= limit
        }
    }

    //笔记的搜索
    private suspend fun searchNoteMessage(searchKey: String, page: Int) {
        val offset = limit * page
        val notes = MsgDbManagerKt.instance
            .searchNoteMessage(searchKey, limit, offset)
        withContext(Dispatchers.Main) {
            if (page == 0) {
                _noteList.value = notes
            } else {
                _noteList.value = (_noteList.value ?: emptyList()) + notes
            }
            _showEmpty.value = _noteList.value.isNullOrEmpty() && page == 0
            hasMore.value = notes.size >= limit
        }
    }

    // 跟踪当前的搜索类型
    private var currentSearchType: SearchMoreType? = null

    // 跟踪当前的搜索关键词
    private var currentSearchKey: String = ""
    /**
     * 开始搜索
     */
    fun startSearch(searchMoreType: SearchMoreType, searchKey: String, loadMore: Boolean = false) {
        // 如果不是加载更多，重置页码和更多状态
        if (!loadMore) {
            currentPage = 0
            hasMore.value = true // 重置 hasMore 状态
            currentSearchKey = searchKey
            currentSearchType = searchMoreType // 保存当前搜索类型
        } else if (hasMore.value == false) {
            // 只有在加载更多时才检查 hasMore 状态
            // 如果没有更多数据了，直接返回
            return
        }

        // Cancelling also drops the previous job's pending page increment, so a load-more that
        // replaces an unfinished one queries the same page again.
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.Default) {
            // Acts as a debounce: calls arriving within 150 ms cancel the earlier job here, before
            // any query runs.
            delay(150)
            when (searchMoreType) {
                SearchMoreType.UserMore -> {
                    searchChannelWithPersonal(searchKey, currentPage)
                }

                SearchMoreType.GroupMore -> {
                    searchGroupsAndGroupMembers(searchKey, currentPage)
                }

                SearchMoreType.MsgMore -> {
                    searchMessage(searchKey, currentPage)
                }

                SearchMoreType.NoteMore -> {
                    searchNoteMessage(searchKey, currentPage)
                }
            }
            // Incremented on Main, the same thread on which startSearch resets it; this runs only
            // after the search method's own Main update has completed.
            withContext(Dispatchers.Main) { currentPage++ }
        }
    }
}
