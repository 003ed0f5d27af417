/*
 * Fetches the circles two users share and supports searching them by name on the device. allData
 * keeps the full result. searchData is the filtered view that callers read. A successful load
 * resets both lists to the server list and sets status to Success. A later search rebuilds
 * searchData from allData and sets status again so observers refresh.
 */
package com.chat.uikit.kotlin.viewmodel

import androidx.lifecycle.viewModelScope
import com.chat.api.net.RetrofitUtils
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.uikit.kotlin.entity.MutualCircleModel
import com.chat.uikit.kotlin.service.MutualServiceKt
import kotlinx.coroutines.launch

class MutualCircleViewModel : BaseViewModel() {
    
    /**
     * allData is changed only by a successful load; search only reads it.
     */
    private val allData = mutableListOf<MutualCircleModel.CircleItem>()
    
    private val searchData = mutableListOf<MutualCircleModel.CircleItem>()
    
    fun getSearchData(): List<MutualCircleModel.CircleItem> = searchData
    
    fun loadMutualCircle(uid: String) {
        viewModelScope.launch(exceptionHandler) {
            when (val response =
                RetrofitUtils.createService(MutualServiceKt::class.java)
                    .getMutualCircle(uid)
                    .toApiResponse()) {
                is ApiResponse.Success -> {
                    val data = response.data
                    allData.clear()
                    allData.addAll(data.list)
                    // Both lists are filled from the same data, so before any search, every item
                    // is shown.
                    searchData.clear()
                    searchData.addAll(data.list)
                    status.value = StatusConst.Status.Success
                }
                else -> {}
            }
        }
    }
    
    fun search(keyword: String) {
        searchData.clear()
        allData.forEach {
            // The match is a case-sensitive substring check. For example, "ab" matches "Lab" but
            // not "AB". An empty keyword matches every item.
            if (it.name.contains(keyword)) {
                searchData.add(it)
            }
        }
        // Success is set even when nothing matches, so observers show an empty list rather than an
        // error.
        status.value = StatusConst.Status.Success
    }
}
