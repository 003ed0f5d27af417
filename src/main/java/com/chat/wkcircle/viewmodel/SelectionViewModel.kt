/*
 * Fetches the user's joined circles page by page, filtered by keyword and type, into
 * latestDataList. fetchMyCircleList runs the request on viewModelScope with exceptionHandler. Each
 * request sends the last loaded item's id as a cursor, and refresh empties the list so the next
 * fetch starts again from cursor 0.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.wkcircle.service.CircleServiceProvider
import kotlinx.coroutines.launch

class SelectionViewModel: BaseListViewModel() {

    var keyword: String? = ""

    val latestDataList = MutableLiveData<MutableList<CircleMyCircleListModel.CircleManageItem>>(mutableListOf())

    private suspend fun getMyJoinCircleList(kw: String?, type: CircleConst.FilterType) {
        // The cursor is the last item's id, or 0 when the list is empty or null.
        val response = CircleServiceProvider.getService().getCircleMyJoinList(
            kw?:"", type.type, pageIndex.value!!,
            pageSize, latestDataList.value?.takeIf {it.isNotEmpty() }?.last()?.id ?:0
        ).toApiResponse()
        if (response is ApiResponse.Success) {
            val payload = response.data
            // Replaces rather than appends, so observers see only the newest page.
            latestDataList.value = payload.list.toMutableList()
            // With pageSize 20, a page of 19 or fewer items ends paging.
            if (payload.list.isEmpty() || payload.list.size < pageSize) {
                hasMore.value = false
            }
        }
    }


    fun fetchMyCircleList(type: CircleConst.FilterType) {
        viewModelScope.launch(exceptionHandler) {
            getMyJoinCircleList(keyword, type)
        }
    }

    override fun refresh() {
        // Clears in place without setting a new value, so observers are not notified.
        latestDataList.value?.clear()
    }
}
