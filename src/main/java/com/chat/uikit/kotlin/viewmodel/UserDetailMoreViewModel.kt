/*
 * Loads two kinds of user detail data over the network and keeps each result in a public field for
 * the screen to read. Each method starts a coroutine in viewModelScope with the inherited
 * exceptionHandler. It turns the service response into an ApiResponse, and only on Success does it
 * store the data and set the inherited status to Success. Both requests report through the same
 * status value.
 */
package com.chat.uikit.kotlin.viewmodel

import androidx.lifecycle.viewModelScope
import com.chat.api.net.NetworkRuntime
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.uikit.kotlin.entity.CircleInformationModel
import com.chat.uikit.kotlin.entity.UserDetailMoreInfoModel
import com.chat.uikit.kotlin.service.MutualServiceKt
import kotlinx.coroutines.launch

class UserDetailMoreViewModel : BaseViewModel() {
    var userDetailMoreInfoModel : UserDetailMoreInfoModel? = null
    var userInformationModel : CircleInformationModel? = null

    fun getInformationCircle(circle_no : String, uid : String){
        viewModelScope.launch(exceptionHandler) {
            val result = NetworkRuntime.createService(MutualServiceKt::class.java)
                .getInformationCircle(circle_no,uid)
                .toApiResponse()
            // Any result other than Success is ignored, so the field keeps its earlier value and
            // status is left unchanged.
            when (result) {
                is ApiResponse.Success -> {
                    userInformationModel = result.data
                    // This is the same status value that getMoreInfo sets, so an observer must
                    // check which field is filled to know which request finished.
                    status.value = StatusConst.Status.Success
                }
                else -> {}
            }
        }
    }
    fun getMoreInfo(uid :String){
        viewModelScope.launch(exceptionHandler) {
            val result = NetworkRuntime.createService(MutualServiceKt::class.java)
                .getMoreInfo(uid)
                .toApiResponse()
            when (result) {
                is ApiResponse.Success -> {
                    userDetailMoreInfoModel = result.data
                    status.value = StatusConst.Status.Success
                }
                else -> {}
            }
        }
    }
}
