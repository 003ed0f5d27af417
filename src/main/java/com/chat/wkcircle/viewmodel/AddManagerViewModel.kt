/*
 * Holds the state for choosing circle members to promote to admin: the loaded members, the circle
 * being managed, a search keyword and whether rows can be checked. fetchMemberList loads one page
 * through the circle service, using paging fields from BaseListViewModel. It flags each member's
 * showCheck and showAlpha, replaces latestDataList and clears hasMore when no further page is
 * expected. addManager sends the chosen members' uids with the ADMIN role, then posts an event on
 * success or a failed state plus a toast on failure.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.request.CircleAdminMemberReq
import com.chat.base.base.BaseApp
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.wkcircle.service.CircleServiceProvider
import com.luck.picture.lib.utils.ToastUtils
import kotlinx.coroutines.launch

class AddManagerViewModel : BaseListViewModel() {

    val latestDataList: MutableLiveData<MutableList<CircleMemberListModel.CircleMemberItem>> =
        MutableLiveData(mutableListOf())


    val circleManageItem: MutableLiveData<CircleMyCircleListModel.CircleManageItem> = MutableLiveData()

    var keyword = ""

    val checkMode: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun refresh() {
        // This empties the list in place without notifying observers. The next unfiltered fetch
        // therefore sends version cursor 0.
        latestDataList.value?.clear()
    }
    fun addManager(addManagerList:MutableList<CircleMemberListModel.CircleMemberItem>){
        viewModelScope.launch(exceptionHandler) {
            val list = addManagerList.map {
                it.uid
            }
            // If circleManageItem was never set, the request carries an empty circle number.
            val request = CircleAdminMemberReq( circleManageItem.value?.circle_no?:"", CircleConst.Role.ADMIN.type,list)
            val response = CircleServiceProvider.getService().setCircleAdmin(request)
            val responseData  = response.toApiResponse()
            when(responseData){
                is ApiResponse.Success ->{
                    postEvent("添加管理员成功")
                }
                is ApiResponse.Failure -> {
                    setFailedState(responseData.message)
                    ToastUtils.showToast(BaseApp.context,responseData.message)
                }
            }
        }
    }
    fun fetchMemberList(
        circleNo: String? = null,
    ) {
        viewModelScope.launch(exceptionHandler) {
            getMemberList(circleNo, keyword)
        }
    }
    private suspend fun getMemberList(
        circleNo: String?,
        keyword: String? = "",
    ) {
        // Without a keyword, the id of the last loaded member is sent as the version cursor (a
        // list ending with id 57 sends 57). An empty list or a search sends 0.
        var maxVersion = 0L
        if (keyword == null || keyword.isEmpty()) {
            val list = latestDataList.value
            if (list != null && list.isNotEmpty()) {
                maxVersion = list[list.size - 1].id
            }
        }

        // A search asks for pageSize * 100 rows (20 gives 2000), so the results arrive in one
        // request.
        val response =
            CircleServiceProvider.getService()
                .getCircleMemberList(
                    circleNo ?: "",
                    pageIndex.value!!,
                    if (keyword != null && keyword.isNotEmpty()) pageSize * 100 else pageSize,
                    maxVersion,
                    0,
                    keyword ?: "",
                )
                .toApiResponse()

        when (response) {
            is ApiResponse.Success -> {
                for (member in response.data.list) {
                    member.showCheck = true//是否可以选中
                    // checkMode starts as false, so the !! holds unless it is later set to null.
                    // Outside check mode, no row is selectable or dimmed.
                    if(!checkMode.value!!){
                        member.showCheck = false
                        member.showAlpha = false
                        continue
                    }
                    //忽略群主和管理员
                    if (member.circle_role != CircleConst.Role.MEMBER.type) {
                        member.showCheck = false
                        member.showAlpha = true
                    }

                }

                // The page replaces the list rather than being appended, so the next cursor is
                // this page's last id.
                latestDataList.value = response.data.list.toMutableList()

                // hasMore is only ever cleared here, never set true. That happens after any
                // search, or when a page is short (12 rows against a pageSize of 20).
                if (keyword != null && keyword.isNotEmpty()) {
                    super.hasMore.value = false
                } else {
                    if (response.data.list.isEmpty() || response.data.list.size < pageSize) {
                        super.hasMore.value = false
                    }
                }
            }

            else -> {}
        }
    }
}
