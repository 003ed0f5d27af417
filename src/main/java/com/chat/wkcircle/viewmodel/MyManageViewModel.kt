/*
 * Loads the circles the user manages, one page per request, into latestDataList for observers.
 * fetchMyManageList starts a coroutine that calls the circle service with the keyword, the
 * inherited paging values and a maxId taken from the last item already held. A success replaces
 * the list and clears hasMore on a short page, and refresh empties the list so the next request
 * sends maxId 0.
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
import kotlin.random.Random

class MyManageViewModel : BaseListViewModel() {

    /**
     * Holds only the latest page, not an accumulated list; its last id is the cursor for the next
     * request.
     */
    val latestDataList: MutableLiveData<MutableList<CircleMyCircleListModel.CircleManageItem>> =
        MutableLiveData(mutableListOf())

    private suspend fun getMyManageCircleList(
        keyword: String?
    ) {
        val apiService = CircleServiceProvider.getService()
        val response = apiService.getCircleMyManageList(
            keyword = keyword.orEmpty(),
            type = CircleConst.FilterType.ALL.type,
            pageIndex = pageIndex.value!!.toInt(),
            pageSize = pageSize,
            maxId = if (!latestDataList.value.isNullOrEmpty()) latestDataList.value!!.last().id else 0L,
        ).toApiResponse()
        when (response) {
            is ApiResponse.Success -> {
                val result = response.data
                // Replaces rather than appends, so observers receive just this page.
                latestDataList.value = result.list.toMutableList()
                // A short page ends paging, e.g. pageSize 20 with 7 items returned sets hasMore
                // false; a full page leaves hasMore as it was.
                if (result.list.isEmpty() || result.list.size < pageSize) {
                    //没有数据
                    hasMore.value = false
                }
            }
            is ApiResponse.Failure -> {
            }
        }
    }

    /**
     * Builds 11 sample items (ids 0 to 10) with level cycling 1, 2, 3 and random 0 or 1 flags.
     */
    private fun getTestData(): MutableList<CircleMyCircleListModel.CircleManageItem> {
        val list = mutableListOf<CircleMyCircleListModel.CircleManageItem>()
        for (i in 0..10) {
            val name = "圈子名称$i"
            val number = "66666" + "$i"
            val desc = "圈子简介(描述)，圈子简介(描述)，圈子简介(描述)，圈子简介(描述)$i"
            val level = i % 3 + 1
            val simpleBoolean = Random.nextInt(2)//是否接收消息
            val simpleBoolean2 = Random.nextInt(2)//是否接收消息
            val simpleBoolean3 = Random.nextInt(2)//是否全员禁言
            val simpleBoolean4 = Random.nextInt(2)//是否需要审核
            val simpleBoolean5 = Random.nextInt(2)//是否邀请需要审核
            val simpleBoolean6 = Random.nextInt(2)
            // Both times are random values below 2,592,000, the number of seconds in 30 days.
            val status =
                Random.nextLong(60 * 60 * 24 * 30L)//等级时间(成员时间可能多个成员)
            val level3Time = Random.nextLong(60 * 60 * 24 * 30L)//等级时间
            val identity = Random.nextInt(3)//身份（0 成员，! 组长，2圈主）
            list.add(
                CircleMyCircleListModel.CircleManageItem(
                    i.toLong(),
                    name,
                    number,
                    desc,
                    "https://img-pre.ivsky.com/img/tupian/pre/202108/25/xishui_laohu-009.jpg",
                    level,
                    simpleBoolean,
                    simpleBoolean3,
                    simpleBoolean2,
                    simpleBoolean4,
                    simpleBoolean5,
                    simpleBoolean6,
                    status,
                    level3Time,
                    identity,
                    false,
                    0,
                    0,
                    0,
                    2
                )
            )
        }
        return list

    }

    fun fetchMyManageList(type: String? = null, keyword: String? = null) {
        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared, and
        // errors go to the inherited exceptionHandler.
        viewModelScope.launch(exceptionHandler) { getMyManageCircleList(keyword) }
    }

    override fun refresh() {
        // Clearing in place does not notify observers, but it makes the next request send maxId 0.
        latestDataList.value?.clear()
    }
}
