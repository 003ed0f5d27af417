/*
 * Loads a circle's administrators page by page and changes or removes an administrator's role.
 * fetchMemberList runs getMemberList, which asks for admin-filtered members and publishes each
 * page to latestDataList; paging state (pageIndex, pageSize, hasMore) comes from
 * BaseListViewModel. On page 1 the first returned item is split off into circleOwnerItem.
 * editManager sends the role change and posts the row position on the event bus when it succeeds.
 * circleManageItem should be set before either call, or requests go out with an empty circle
 * number.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.request.CircleAdminRemoveReq
import com.chat.base.base.BaseApp
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.wkcircle.service.CircleServiceProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.utils.ToastUtils
import kotlinx.coroutines.launch

class EditManagerViewModel : BaseListViewModel() {
    private val _latestDataList: MutableLiveData<MutableList<CircleMemberListModel.CircleMemberItem>> =
        MutableLiveData(mutableListOf())
    /**
     * Exposes the same mutable LiveData object, so callers can change the backing list directly.
     */
    val latestDataList: MutableLiveData<MutableList<CircleMemberListModel.CircleMemberItem>> get() = _latestDataList
    val circleManageItem: MutableLiveData<CircleMyCircleListModel.CircleManageItem> = MutableLiveData()
    val circleOwnerItem: MutableLiveData<CircleMemberListModel.CircleMemberItem> = MutableLiveData()

    val editMode: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Clears the list in place; the value is never reassigned, so observers are not notified of
     * the change.
     */
    override fun refresh() {
        latestDataList.value?.clear()
    }

    private suspend fun getMemberList(keyword: String?) {
        // pageIndex.value!! throws if it is null. last_file_id is the id of the last item
        // currently held, or 0 when the list is empty, for example on a first load.
        val response = CircleServiceProvider.getService().getCircleMemberList(
            circleNo = circleManageItem.value?.circle_no ?: "",
            keyword = keyword ?: "",
            page_index = pageIndex.value!!,
            page_size = pageSize,
            last_file_id = if (latestDataList.value?.isNotEmpty() == true && latestDataList.value?.isNotEmpty() == true) latestDataList.value!!.last().id else 0,
            admin_filter = CircleConst.Admin.Yes.type
        ).toApiResponse()
        when (response) {
            is ApiResponse.Success -> {
                // Later pages replace latestDataList rather than append to it, so observers that
                // show every page must collect the results themselves.
                if (pageIndex.value == 1) {
                    if (response.data.list.isNotEmpty()) {
                        circleOwnerItem.value = response.data.list[0]
                        val list = response.data.list.toMutableList()
                        // Page 1 of [A, B, C] sets A as circleOwnerItem and publishes [B, C].
                        list.removeAt(0)
                        latestDataList.value = list
                        // This threshold counts the full response, owner included: with a page
                        // size of 20, a first page of 19 members ends paging, but 20 still allows
                        // more.
                        if (response.data.list.isEmpty() || response.data.list.size < pageSize) {
                            hasMore.value = false
                        }
                    } else {
                        // An empty first page publishes an empty list and ends paging.
                        latestDataList.value = response.data.list.toMutableList()
                        //回来分页
                        if (response.data.list.isEmpty() || response.data.list.size < pageSize) {
                            hasMore.value = false
                        }
                    }

                } else {
                    latestDataList.value = response.data.list.toMutableList()
                    //回来分页
                    if (response.data.list.isEmpty() || response.data.list.size < pageSize) {
                        hasMore.value = false
                    }
                }
            }

            else -> {

            }
        }
    }

    fun editManager(uid:String,role: Int, position: Int) {
        viewModelScope.launch(exceptionHandler) {
            // 创建请求对象
            val req = CircleAdminRemoveReq(
                circle_no = circleManageItem.value?.circle_no ?: "",
                circle_role = role,
                uid = uid
            )

            // 执行网络请求
            val response = CircleServiceProvider.getService()
                .removeAdmin(req)
                .toApiResponse()

            // 处理响应结果
            when (response) {
                is ApiResponse.Success -> {
                    // Subscribers must listen on this exact key to learn which row position to
                    // update.
                    LiveEventBus.get<Any>("移除管理员成功").post(position)
                }
                else -> {}
            }
            // Results that are neither Success nor Failure are ignored. Failures set the failed
            // state and show their message as a toast.
            if (response is ApiResponse.Failure) {
                val msg = response.message
                setFailedState(msg)
                ToastUtils.showToast(BaseApp.context, msg)
            }
        }
    }

    fun fetchMemberList(keyword: String? = null) {
        // Exceptions thrown here, including one from pageIndex.value!!, go to exceptionHandler.
        viewModelScope.launch(exceptionHandler) {
            getMemberList(keyword)
        }
    }
}
