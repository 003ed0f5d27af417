/*
 * Drives a review list of pending requests to join a circle: it fetches applications page by page
 * and lets the user approve or reject each one. Every call goes through the circle service and is
 * converted with toApiResponse. Failure messages go to setFailedState. Approve and reject both
 * empty latestDataList and reset the page index to 1 before posting an event, so the next fetch
 * starts over. Fetching uses the id of the last held item as a sequence cursor.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.circle.CircleMemberReviewListModel.CircleMemberReviewItem
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.request.CircleAgreeRefuseMemberReq
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.wkcircle.service.CircleServiceProvider
import kotlinx.coroutines.launch

class ReviewViewModel : BaseListViewModel() {

    var circleManageItem: CircleMyCircleListModel.CircleManageItem?=null

    val latestDataList = MutableLiveData<MutableList<CircleMemberReviewItem>>(mutableListOf())

    /**
     * Approval only needs the item's circle_no and uid, which are wrapped in the same request type
     * that rejection uses.
     */
    fun agreeJoinCircle(item: CircleMemberReviewItem){
        viewModelScope.launch(exceptionHandler) {
            when(val result = CircleServiceProvider.getService().agreeCircleMember(CircleAgreeRefuseMemberReq(item.circle_no,item.uid)).toApiResponse()){
                is ApiResponse.Success->{
                    // Clearing the list makes the next fetch send a cursor of 0, so it reloads
                    // from the first page along with the page index reset.
                    latestDataList.value?.clear()
                    updatePageIndex(1)
                    postEvent("审核成员进圈成功")
                }
                is ApiResponse.Failure->{
                    setFailedState(result.message)
                }
            }
        }
    }

    fun getCircleApplyMemberList(circleNo:String){
        viewModelScope.launch(exceptionHandler) {
            val list = latestDataList.value
            // The cursor is 0 when the list is null or empty. Otherwise it is the id of the last
            // held item, so a held page ending with id 57 sends 57.
            val seqNo = if(list.isNullOrEmpty()) 0L else list.last().id// 序号
            when(val result = CircleServiceProvider.getService().getCircleApplyMemberList(circleNo,pageIndex.value!!,pageSize,seqNo).toApiResponse()){
                is ApiResponse.Success->{
                    val item = result.data
                    // The new page replaces the held list instead of being appended, so the next
                    // cursor is the last id of this page.
                    latestDataList.value = item.list.toMutableList()
                    // With pageSize 20, a page of 19 or fewer items ends paging.
                    if (item.list.isEmpty() || item.list.size < pageSize) {
                        hasMore.value = false
                    }
                }
                is ApiResponse.Failure->{
                    setFailedState(result.message)
                }
            }
        }
    }

    override fun refresh() {
        // Only the list is cleared here, which drops the next cursor back to 0. The page index is
        // left as it is.
        latestDataList.value?.clear()
    }

    fun refuseJoinCircle(item: CircleMemberReviewItem){
        viewModelScope.launch(exceptionHandler) {
            when(val result = CircleServiceProvider.getService().refuseCircleMember(CircleAgreeRefuseMemberReq(item.circle_no,item.uid)).toApiResponse()){
                is ApiResponse.Success->{
                    latestDataList.value?.clear()
                    updatePageIndex(1)
                    // This mirrors approval: the list is cleared and the page index reset, so the
                    // refreshed list no longer shows the handled request.
                    postEvent("拒绝成员进圈成功")
                }
                is ApiResponse.Failure->{
                    setFailedState(result.message)
                }
            }
        }
    }
}
