/*
 * Loads a paged list of circle moments for the view: either the user's own moments or a square
 * feed filtered by circle and city numbers. fetchMomentList picks the source by page type. A first
 * page replaces allData and a later page replaces moreData, then status tells observers which one
 * changed. Each fetch captures requestVersion at launch, and refresh or invalidateCircle bump it,
 * so successful responses to earlier fetches are dropped.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.viewModelScope
import com.chat.api.entity.circle.CircleMomentListModel
import com.chat.api.request.CircleMomentDeleteReq
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.wkcircle.service.CircleServiceProvider
import kotlinx.coroutines.launch

class SquareNewsViewModel: BaseListViewModel() {
    /**
     * Id of the first item on the last loaded feed page, sent back with the next feed request;
     * reset to 0 on a first-page fetch.
     */
    var maxId = 0
    /**
     * Id of the last item on the last loaded feed page, used as the cursor for the next page.
     */
    var minId = 0
    var filterCircleNos = "" // 筛选的圈子编号
    var filterCityNos = "" // 筛选的城市编号
    /**
     * Items of the first page, replaced whole on each first-page success.
     */
    var allData: MutableList<CircleMomentListModel.CircleMomentItem> = mutableListOf()
    /**
     * Holds only the latest later page, not every page loaded so far.
     */
    var moreData: MutableList<CircleMomentListModel.CircleMomentItem> = mutableListOf()
    /**
     * Bumped to invalidate fetches already in flight.
     */
    private var requestVersion = 0

    /**
     * 从网络中获取动态列表
     */
    private suspend fun getMyMomentList(requestVersion: Int) {
        val service = CircleServiceProvider.getService()
        // On page 1 the cursor stays 0. On later pages it is the id of the last loaded item,
        // preferring the latest later page; for example, moreData ending at id 57 sends 57.
        var momentNo = 0L
        if (pageIndex.value != 1) {
            if (moreData.isNotEmpty()) {
                momentNo = moreData.last().id.toLong()
            } else if (allData.isNotEmpty()) {
                momentNo = allData.last().id.toLong()
            }
        }
        when (val apiResult = service.getCircleMyMomentList(momentNo,pageSize).toApiResponse()) {
            is ApiResponse.Success -> {
                val resultList = apiResult.data
                // A refresh or circle invalidation since launch makes this result stale, so it is
                // ignored without touching the lists or status.
                if (requestVersion != this.requestVersion) {
                    return
                }
                if (pageIndex.value != 1) {
                    moreData = resultList.list.toMutableList()
                    status.value = StatusConst.Status.LoadMoreSuccess // 加载更多成功
                } else {
                    allData = resultList.list.toMutableList()
                    status.value = StatusConst.Status.RefreshSuccess // 刷新成功
                }
                // The list ends when fewer than pageSize items arrive: with pageSize 20, 19 items
                // stops paging but 20 keeps hasMore true.
                if (resultList.list.isEmpty() || resultList.list.size < pageSize) {
                    hasMore.value = false
                }
            }

            is ApiResponse.Failure -> {
                setFailedState(apiResult.message)
            }
        }
    }
    /**
     * 从网络中获取动态列表
     */
    private suspend fun getNewsMomentList(filterCircleNos: String?, filterCityNos: String?, maxId: Int, minId: Int, requestVersion: Int) {
        val service = CircleServiceProvider.getService()
        // Null filters are sent as empty strings.
        when (val apiResult = service.getCircleMomentList(minId,pageSize,filterCircleNos ?: "",filterCityNos ?: "",maxId).toApiResponse()) {
            is ApiResponse.Success -> {
                val resultList = apiResult.data
                if (requestVersion != this.requestVersion) {
                    return
                }
                if (pageIndex.value != 1) {
                    moreData = resultList.list.toMutableList()
                    status.value = StatusConst.Status.LoadMoreSuccess // 加载更多成功
                } else {
                    allData = resultList.list.toMutableList()
                    status.value = StatusConst.Status.RefreshSuccess // 刷新成功
                }
                // Example: a page with ids 90 down to 71 gives maxId 90 and minId 71, and the next
                // page request sends minId 71. An empty page sets both to 0.
                this.maxId = resultList.list.firstOrNull()?.id ?: 0
                this.minId = resultList.list.lastOrNull()?.id ?: 0
                if (resultList.list.isEmpty() || resultList.list.size < pageSize) {
                    hasMore.value = false
                }
            }

            is ApiResponse.Failure -> {
                setFailedState(apiResult.message)
            }
        }
    }

    // 删除动态
    fun delete(momentNo: String){
        viewModelScope.launch(exceptionHandler) {
            val service = CircleServiceProvider.getService()
            when(val apiResult = service.deleteCircleMoment(CircleMomentDeleteReq(momentNo)).toApiResponse()) {
                is ApiResponse.Success -> {
                    // Observers read the deleted moment number from msg.
                    status.value  = StatusConst.Status.DeleteMomentsSuccess.apply { msg = momentNo }
                }
                is ApiResponse.Failure -> {
                    setFailedState(apiResult.message)
                }
            }
        }
    }

    /**
     * 获取动态列表
     * filterCircleNos 筛选的圈子编号
     * filterCityNos 筛选的城市编号
     */
    fun fetchMomentList(pageType: String) {
        viewModelScope.launch(exceptionHandler) {
            // Captured at launch, so a later refresh or invalidateCircle marks this request as
            // stale.
            val currentRequestVersion = requestVersion
            // A first page clears the previous later page, hasMore and the cursors, so paging
            // starts over.
            if(pageIndex.value == 1){
                moreData.clear()
                hasMore.value = true // 刷新时重置hasMore
                maxId = 0
                minId = 0
            }
            if (pageType =="My"){
                getMyMomentList(currentRequestVersion)
            }else{
                getNewsMomentList(filterCircleNos,filterCityNos,maxId,minId,currentRequestVersion)
            }
        }
    }

    fun invalidateCircle(circleNo: String) {
        // Makes earlier fetches discard their results, so an in-flight response cannot bring
        // removed moments back.
        requestVersion++
        allData = CircleMomentListPolicy.removeCircleMoments(allData, circleNo)
        moreData = CircleMomentListPolicy.removeCircleMoments(moreData, circleNo)
    }

    fun markConsulted(momentNo: String) {
        // Builds new lists with copied items instead of changing items in place; only items whose
        // moment_no matches get consultStatus 2.
        allData = allData.map {
            if (it.moment_no == momentNo) {
                it.copy(consultStatus = 2)
            } else {
                it
            }
        }.toMutableList()
        moreData = moreData.map {
            if (it.moment_no == momentNo) {
                it.copy(consultStatus = 2)
            } else {
                it
            }
        }.toMutableList()
    }

    override fun refresh(){
        // Drops the result of any in-flight fetch; allData is kept until the next first-page
        // success.
        requestVersion++
        moreData.clear()
    }
}
