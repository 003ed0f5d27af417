/*
 * Loads the groups shared with a channel and keeps two lists: allData holds the full result and
 * searchData holds what the screen shows. getMutualGroup fills allData and copies it into
 * searchData; search rebuilds searchData from allData. Both set status to Success so observers
 * re-read searchData, and search only has items to filter after a load has succeeded.
 */
package com.chat.uikit.kotlin.viewmodel

import androidx.lifecycle.viewModelScope
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.GroupService
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.uikit.kotlin.entity.MutualGroupModel
import kotlinx.coroutines.launch

class MutualGroupViewModel : BaseViewModel() {
    private val allData = mutableListOf<MutualGroupModel.GroupItem>()
    /**
     * Mutable list read directly by observers once status reports Success.
     */
    val searchData = mutableListOf<MutualGroupModel.GroupItem>()

    fun getMutualGroup(channelId: String) {
        viewModelScope.launch(exceptionHandler) {
            val response = NetworkRuntime.createService(GroupService::class.java)
                .fetchMutualGroups(channelId)
                .toApiResponse()
            // On a failed response, both lists keep their old contents and status is left
            // unchanged.
            if (response is ApiResponse.Success) {
                val data = response.data
                allData.clear()
                allData.addAll(data.list.map { item ->
                    MutualGroupModel.GroupItem(item.avatar, item.group_no, item.name, item.group_type)
                })
                searchData.clear()
                searchData.addAll(allData)
                status.value = StatusConst.Status.Success
            }
        }
    }

    fun search(s: String) {
        searchData.clear()
        for (item in allData) {
            // The match is case-sensitive, and an empty query matches every item, which restores
            // the full list.
            if (item.name.contains(s)) {
                searchData.add(item)
            }
        }
        status.value = StatusConst.Status.Success
    }
}
