/*
 * Searches the local database for a key across four categories (personal channels, channel
 * results, messages and note messages) and publishes them as LiveData. startSearch runs all four
 * queries one after another on the IO dispatcher. It then switches to Main to set every list and
 * the showEmpty flag together. isDisbandedAvailable is a separate suspend lookup of a single
 * channel's status.
 */
package com.chat.uikit.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManagerKt
import com.chat.api.entity.chanel.WKChannelSearchResult
import com.chat.api.entity.message.WKMessageSearchResult
import com.chat.base.kotlin.base.BaseViewModel
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchAllViewModel : BaseViewModel() {
    
    private val _userList = MutableLiveData<List<WKChannelSearchResult>>()
    val userList: LiveData<List<WKChannelSearchResult>> = _userList
    
    private val _groupList = MutableLiveData<List<WKChannelSearchResult>>()
    val groupList: LiveData<List<WKChannelSearchResult>> = _groupList
    
    private val _msgList = MutableLiveData<List<WKMessageSearchResult>>()
    val msgList: LiveData<List<WKMessageSearchResult>> = _msgList
    
    private val _noteList = MutableLiveData<List<WKMessageSearchResult>>()
    val noteList: LiveData<List<WKMessageSearchResult>> = _noteList

    private val _showEmpty = MutableLiveData<Boolean>()
    val showEmpty: LiveData<Boolean> = _showEmpty

    /**
     * True only when the channel row exists and its status equals 2. A missing channel gives
     * false. The query runs on IO, so the caller can await it from a main-thread coroutine.
     */
    suspend fun isDisbandedAvailable(uid: String, channelType: Byte): Boolean {
        return withContext(Dispatchers.IO) {
            val channel =
                ChannelDBManagerKt.instance.queryChannel(uid, channelType)
            channel != null && channel.status == 2
        }
    }

    private fun searchChannelWithPersonal(searchKey: String): List<WKChannelSearchResult> {
        // sortedBy on a Boolean puts false before true, so channels with follow != 0 come first.
        // The sort is stable, so order within each group is kept. For example, follow values
        // [0,1,0,1] become [1,1,0,0].
        val rawList = ChannelDBManagerKt.instance.searchChannels(searchKey, 1, 0, 0)
            .sortedBy { it.follow == 0 }
        // Each channel is wrapped in a fresh result object with only wkChannel set.
        return ArrayList<WKChannelSearchResult>().apply {
            rawList.forEach {
                add(WKChannelSearchResult().apply { wkChannel = it })
            }
        }
    }

    private fun searchChannels(searchKey: String): List<WKChannelSearchResult> {
        return ChannelDBManagerKt.instance.searchChannelSearchResults(searchKey)
    }

    private fun searchMessages(searchKey: String): List<WKMessageSearchResult> {
        return MsgDbManagerKt.instance.searchMessage(searchKey)
    }

    private fun searchNoteMessages(searchKey: String): List<WKMessageSearchResult> {
        return MsgDbManagerKt.instance.searchNoteMessage(searchKey)
    }

    fun startSearch(searchKey: String) {
        // Every call launches its own coroutine, and the four queries run sequentially inside it.
        viewModelScope.launch(Dispatchers.IO) {
            val userList = searchChannelWithPersonal(searchKey)
            val groupList = searchChannels(searchKey)
            val msgList = searchMessages(searchKey)
            val noteList = searchNoteMessages(searchKey)
            // LiveData.value may only be set on the main thread, hence the switch to Main before
            // publishing.
            withContext(Dispatchers.Main) {
                _userList.value = userList
                _groupList.value = groupList
                _msgList.value = msgList
                _noteList.value = noteList
                // True only if all four lists are empty. A single message match makes it false.
                _showEmpty.value =
                    userList.isEmpty() && groupList.isEmpty() && msgList.isEmpty() && noteList.isEmpty()
            }
        }
    }
}
