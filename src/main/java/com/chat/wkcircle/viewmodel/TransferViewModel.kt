/*
 * Loads a circle's members page by page so a new owner can be chosen, then transfers the circle to
 * that member. fetchMemberList calls getMemberList, which puts each page into latestDataList and
 * updates hasMore. refresh empties the list so paging starts over. transfer reads
 * circleManageItem, which must be set before transfer is called.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.request.CircleTransferReq
import com.chat.api.security.RiskActionGate
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.base.util.UserSpUtils
import com.chat.wkcircle.service.CircleServiceProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class TransferViewModel : BaseListViewModel() {

    val latestDataList = MutableLiveData<MutableList<CircleMemberListModel.CircleMemberItem>>(arrayListOf())
    val circleManageItem = MutableLiveData<CircleMyCircleListModel.CircleManageItem>()
    var keyword = ""

    fun fetchMemberList(circleNo: String? = null) {
        viewModelScope.launch(exceptionHandler) {
            getMemberList(circleNo = circleNo, searchKeyword = keyword)
        }
    }

    private suspend fun getMemberList(circleNo: String?, searchKeyword: String? = "") {
        var minID = 0L
        // The last loaded member's id is the paging cursor only when no keyword is set. A search
        // always sends 0, and so does an empty or cleared list.
        if (keyword.length <= 0) {
            minID = if (latestDataList.value.isNullOrEmpty()) 0L else {
                latestDataList.value!!.last().id
            }
        }
        // A search asks for a hundred pages at once, for example 2000 members with a page size of
        // 20, and is treated as one complete result.
        val response = CircleServiceProvider.getService()
            .getCircleMemberList(
                circleNo.orEmpty(), pageIndex.value!!.toInt(),
                if (keyword.isNotEmpty()) pageSize * 100 else pageSize, minID, keyword = searchKeyword.orEmpty()
            )
            .toApiResponse()
        if (response is ApiResponse.Success) {
            val data = response.data
            // The current user and the owner get no check box, so neither can be picked as the new
            // owner.
            data.list.forEach { member ->
                if (member.uid == UserSpUtils.uid) {
                    member.showCheck = false
                } else {
                    if (member.circle_role == CircleConst.Role.OWNER.type) {
                        member.showCheck = false
                    } else {
                        member.showCheck = true
                    }
                }
            }
            // This replaces the list with the page instead of appending, so observers see only the
            // latest page.
            latestDataList.value = data.list.toMutableList()
            if (keyword.isNotEmpty()) {
                hasMore.value = false
            } else {
                // A page shorter than pageSize means the server has no more members.
                if (data.list.isEmpty() || data.list.size < pageSize) {
                    hasMore.value = false
                }
            }
        }
    }

    override fun refresh() {
        latestDataList.value?.clear()
    }

    /**
     * 转让圈子
     */
    fun transfer(circleOwnerUid: String) {
        viewModelScope.launch(exceptionHandler) {
            val circleNo = circleManageItem.value!!.circle_no
            val req = CircleTransferReq(circleNo, circleOwnerUid)
            // The call runs inside the risk gate for this path, and the gate hands its reqParam to
            // transferCircle.
            val response = RiskActionGate.runAuthorized("/v1/circle/transfer") { reqParam ->
                CircleServiceProvider.getService().transferCircle(req, reqParam)
            }
                .toApiResponse()
            if (response is ApiResponse.Success) {
                LiveEventBus.get<Any>("转让圈子成功").postDelay(true, 500L)
            }
            if (response is ApiResponse.Failure) {
                val errMsg = response.message
                LiveEventBus.get<Any>("失败").postDelay(errMsg, 100L)
                setFailedState(errMsg)
            }
        }
    }
}
