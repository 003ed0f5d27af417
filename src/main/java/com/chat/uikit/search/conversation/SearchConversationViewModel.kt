/*
 * Builds the rows of a conversation picker from the local conversation database and tracks which
 * rows are picked. getAllConversations and queryWithName load on the IO dispatcher, turn each
 * conversation into a SearchConversationModel and post the list. Both read selectedChannelIdSet
 * and selectedConversationModelMap to set each row's flags. updateSelection keeps the map in step
 * with row toggles, and isLimitReached counts both collections together.
 */
package com.chat.uikit.search.conversation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.chat.base.db.room.archive.ChannelArchiveItem
import com.chat.base.kotlin.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchConversationViewModel : BaseViewModel() {
    /**
     * Ids in this set are shown but disabled, and they count toward the limit in isLimitReached
     * alongside the map.
     */
    val selectedChannelIdSet = mutableSetOf<String>()

    /**
     * Keyed by channel id, so picking the same channel twice keeps only one entry.
     */
    val selectedConversationModelMap = MutableLiveData<MutableMap<String, SearchConversationModel>>()

    val searchConversationModelList = MutableLiveData<List<SearchConversationModel>>()


    fun getAllConversations() {
        viewModelScope.launch(Dispatchers.IO) {
            val allConversations = ConversationDbManagerKt.instance.queryConversationList()
            // A map that has not been set yet counts as no selection, so every row starts
            // unselected.
            val currentSelectedMap = selectedConversationModelMap.value ?: emptyMap()

            val modelList = allConversations.map { conversation ->
                val channelArchiveItem = ChannelArchiveItem(
                    channel_id = conversation.channelID,
                    channel_type = conversation.channelType.toInt(),
                ).apply {
                    // The remark wins when it is non-empty; otherwise the channel name is used, or
                    // "" if the channel is missing. For example, remark "" and name "Team" gives
                    // "Team".
                    channelName =
                        if (!conversation.wkChannel?.channelRemark.isNullOrEmpty()) conversation.wkChannel?.channelRemark ?: ""
                        else conversation.wkChannel?.channelName ?: ""
                }
                // Rows whose id is "u_10001" are removed after mapping, so they never appear
                // however they are flagged.
                SearchConversationModel(
                    isEnabled = !selectedChannelIdSet.contains(conversation.channelID),
                    isSelected = currentSelectedMap.containsKey(conversation.channelID),
                    channelArchiveItem = channelArchiveItem
                )
            }.filter { it.channelArchiveItem.channel_id != "u_10001" }

            // postValue is used because this block runs off the main thread.
            searchConversationModelList.postValue(modelList)
        }
    }

    fun isLimitReached(): Boolean {
        val currentSelectedCount = selectedConversationModelMap.value?.size ?: 0
        // For example, 990 preset ids plus 10 picked rows gives 1000, so the limit counts as
        // reached.
        return selectedChannelIdSet.size + currentSelectedCount >= 1000
    }

    fun queryWithName(search: String) {
        // Only the empty string falls back to the full list; whitespace is still passed to
        // searchConversations.
        if (search.isEmpty()) {
            getAllConversations()
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val searchedConversations = ConversationDbManagerKt.instance.searchConversations(search)
            val currentSelectedMap = selectedConversationModelMap.value ?: emptyMap()
            val modelList = searchedConversations.map { conversation ->
                val channelArchiveItem = ChannelArchiveItem(
                    channel_id = conversation.channelIdValue,
                    channel_type = conversation.channelTypeValue.toInt(),
                ).apply {
                    // Applies the same naming rule as getAllConversations, read from the search
                    // result's own fields.
                    channelName =
                        if (!conversation.channelRemarkValue.isNullOrEmpty()) conversation.channelRemarkValue ?: ""
                        else conversation.channelNameValue ?: ""
                }

                SearchConversationModel(
                    isEnabled = !selectedChannelIdSet.contains(conversation.channelIdValue),
                    isSelected = currentSelectedMap.containsKey(conversation.channelIdValue),
                    channelArchiveItem = channelArchiveItem
                )
            }.filter { it.channelArchiveItem.channel_id != "u_10001" }

            searchConversationModelList.postValue(modelList)
        }
    }

    fun updateSelection(model: SearchConversationModel) {
        // The first toggle creates an insertion-ordered map, so picks keep the order in which they
        // were made.
        val currentMap = selectedConversationModelMap.value ?: LinkedHashMap()
        val channelId = model.channelArchiveItem.channel_id

        // The caller must already have flipped the row's isSelected; this method only mirrors that
        // flag into the map.
        if (model.isSelected) {
            currentMap[channelId] = model
        } else {
            currentMap.remove(channelId)
        }
        // Posts the same map instance back, so observers receive the updated contents.
        selectedConversationModelMap.postValue(currentMap)
    }
}
