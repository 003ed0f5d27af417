/*
 * Loads a circle's members for a removal screen, marks which of them may be ticked, and sends
 * removal requests. fetchMemberList launches getMemberList, which pages by the last loaded
 * member's id when there is no keyword, sets each item's check and alpha flags, publishes the page
 * to latestDataList and updates hasMore. removeMember posts the selected uids and, on success,
 * goes back to page 1 and leaves check mode. In check mode, circleManageItem must be set before
 * loading, because it is read with !!.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.request.CircleRemoveMemberReq
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.base.util.UserSpUtils
import com.chat.wkcircle.service.CircleServiceProvider
import kotlinx.coroutines.launch

class MemberRemoveViewModel : BaseListViewModel() {

    var keyword: String = ""
    val latestDataList = MutableLiveData<MutableList<CircleMemberListModel.CircleMemberItem>>(arrayListOf())
    val circleManageItem = MutableLiveData<CircleMyCircleListModel.CircleManageItem>()
    val checkMode = MutableLiveData(false)

    fun fetchMemberList(circleNo:String?=null) {
        viewModelScope.launch(exceptionHandler) {
            getMemberList(circleNo,keyword)
        }
    }

    private suspend fun getMemberList(circleNo:String?,keyword: String?) {

        // This is the paging cursor. It stays 0 for the first page and for any keyword search;
        // otherwise it is the id of the last loaded member.
        var lastMsgSeq: Long = 0

        if (keyword.isNullOrEmpty()) {
            latestDataList.value?.let {
                if (it.isNotEmpty()) lastMsgSeq = it.last().id
            }
        }

        // A keyword search asks for pageSize*100 rows in one call (pageSize 20 gives 2000), so
        // hasMore is then cleared. A null circleNo is sent as an empty string.
        when (val apiResponse = CircleServiceProvider.getService().getCircleMemberList(circleNo?:"", pageIndex.value!!.toInt(), if (keyword.isNullOrEmpty())pageSize else (pageSize*100), lastMsgSeq, 0,keyword?:"").toApiResponse()) {
            is ApiResponse.Success -> {
                apiResponse.data.list.let {
                    for (item in it) {
                        item.showCheck = true

                        //如果非管理模式 不可勾选
                        if (!checkMode.value!!) {
                            item.showCheck = false
                            item.showAlpha = false
                            continue
                        }

                        //群主不能被删除
                        if (item.circle_role == CircleConst.Role.OWNER.type) {
                            item.showCheck = false
                            item.showAlpha = true
                        }

                        //当前用户的角色值不小于该成员的角色值时，不能被删除
                        if (circleManageItem.value!!.circle_role >= item.circle_role) {
                            item.showCheck = false
                            item.showAlpha = true
                        }

                        //用户uid 和当前用户uid相同，不能被删除
                        if (item.uid == UserSpUtils.uid) {
                            item.showCheck = false
                            item.showAlpha = true
                        }
                    }
                    // The list is replaced by this page alone rather than appended to, so the next
                    // cursor comes from this page's last id.
                    latestDataList.value = it.toMutableList()
                    if (keyword.isNullOrEmpty()) {
                        // With pageSize 20, a reply of 12 items means there is no further page.
                        if (it.isEmpty() || it.size < pageSize) {
                            hasMore.value = false
                        }
                    }else{
                        hasMore.value=false
                    }
                }
            }
            else -> {
                // A response that is neither Success nor Failure is ignored.
                if (apiResponse is ApiResponse.Failure) setFailedState(apiResponse.message)
            }
        }
    }

    override fun refresh() {
        // The list is cleared in place without assigning a new value, so the next load starts with
        // cursor 0.
        latestDataList.value?.clear()
    }

    /**
     * 移除群成员
     */

    fun removeMember(list:List<CircleMemberListModel.CircleMemberItem>) {
        viewModelScope.launch(exceptionHandler) {
            // Only the uids are sent. If circleManageItem is unset, the circle number is sent as
            // an empty string.
            when (val apiResponse = CircleServiceProvider.getService().removeCircleMember(CircleRemoveMemberReq(circleManageItem.value?.circle_no?:"",list.map { it.uid })).toApiResponse()) {
                is ApiResponse.Success -> {
                    updatePageIndex(1)
                    checkMode.value=false
                }
                is ApiResponse.Failure -> setFailedState(apiResponse.message)
            }
        }
    }

}
