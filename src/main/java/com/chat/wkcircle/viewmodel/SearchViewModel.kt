/*
 * Looks up one circle by query and lets the user apply to join it, publishing the result through
 * circleManageItem. A successful application is followed by a new search on that circle's
 * circle_no, so observers receive its refreshed state. Failures from either call are passed to
 * setFailedState.
 */
package com.chat.wkcircle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.request.CircleBaseReq
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.wkcircle.service.CircleServiceProvider
import kotlinx.coroutines.launch

class SearchViewModel : BaseViewModel() {

    /**
     * Holds the latest search hit. Setting value directly works because viewModelScope runs on the
     * main dispatcher.
     */
    val circleManageItem = MutableLiveData<CircleMyCircleListModel.CircleManageItem>()

    fun applyJoinCircle(item: CircleMyCircleListModel.CircleManageItem){
        viewModelScope.launch(exceptionHandler) {
            // The join request carries only the circle's circle_no.
            when(val result = CircleServiceProvider.getService().applyJoin(CircleBaseReq(item.circle_no)).toApiResponse()){
                is ApiResponse.Success->{
                    // The join reply carries no circle data, so the circle is fetched again to
                    // update what observers see.
                    search( item.circle_no)
                }
                is ApiResponse.Failure->{
                    setFailedState(result.message)
                }
            }
        }
    }

    fun search(query: String) {
        viewModelScope.launch(exceptionHandler) {
            when(val result = CircleServiceProvider.getService().searchCircle(query).toApiResponse()){
                is ApiResponse.Success->{
                    // The search returns one circle, not a list.
                    circleManageItem.value = result.data
                }
                is ApiResponse.Failure->{
                    setFailedState(result.message)
                }
            }
        }
    }
}
